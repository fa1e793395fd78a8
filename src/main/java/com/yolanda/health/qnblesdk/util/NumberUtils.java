/*
 * Rounds numbers and formats weights as text with a unit suffix. formatWithUnit picks the
 * conversion by unit code. Some codes print two decimals, others go through toPound, toCatty or
 * toStonePound, which chain the half-up rounding helpers. The ounce codes scale by GRAM_TO_OUNCE
 * and round through formatFixed.
 */
package com.yolanda.health.qnblesdk.util;

import com.dravanex.qnble.utils.QNLogUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

public class NumberUtils {
    private static final DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("0.0");
    private static final DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("0.00");
    private final static Double GRAM_TO_OUNCE = 0.03527;

    public static int roundToInt(Double value) {
        return (int) Math.round(value);
    }

    /**
     * Formats to one extra decimal before rounding half up: 2.345 with 2 places becomes the string
     * 2.345, then 2.35.
     */
    public static Double roundToScale(Double value, int decimalPlaces) {
        int keep = decimalPlaces + 1;
        //保留decimalPlaces+1位小数，可以四舍五入
        String numberString = String.format(Locale.US, "%." + keep + "f", value);
        BigDecimal bigDecimal = new BigDecimal(numberString);
        //精准计算,第二个参数是四舍五入的修正模式
        bigDecimal = bigDecimal.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    private static String formatOneDecimal(double number) {
        return ONE_DECIMAL_FORMAT.format(number);
    }

    /**
     * NaN or infinite input makes BigDecimal throw NumberFormatException, and the result is then
     * 0.
     */
    private static double roundValue(double v, int scale) {
        double result;
        try {
            BigDecimal bd = new BigDecimal(String.valueOf(v));
            BigDecimal one = bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
            result = one.doubleValue();
        } catch (NumberFormatException e) {
            result = 0;
        }
        return result;
    }

    private static String formatTwoDecimal(double number) {
        return TWO_DECIMAL_FORMAT.format(number);
    }

    private static double roundToOneDecimal(double number) {
        return roundValue(number, 1);
    }

    private static double roundToTwoDecimal(double number) {
        return roundValue(number, 2);
    }

    /**
     * Doubles and rounds twice: 1.234 gives 2.468, then 2.47, then 2.5.
     */
    private static double toCatty(double number) {
        double base = roundToTwoDecimal(number * 2);
        return roundToOneDecimal(base);
    }

    /**
     * The int cast truncates base, so results are multiples of 0.2. For 1.0: (100 * 11023 + 50000)
     * / 100000 is 11.523, cast to 11, then 11 * 2 / 10 rounds to 2.2.
     */
    private static double toPound(double gramUnit) {
        int base = (int) ((roundToTwoDecimal(gramUnit * 100) * 11023 + 50000) / 100000);
        return roundToOneDecimal(base * 2 / 10f);
    }

    /**
     * Converts with toPound first. Under 14 it prints pounds only, an exact multiple of 14 prints
     * stones only, and otherwise stones plus the rounded remainder: 30.0 pounds gives 2st2.0lb.
     */
    private static String toStonePound(double lb) {
        lb = toPound(lb);
        if (lb < 14) {
            return formatOneDecimal(lb) + "lb";
        }
        double yuShu = lb % 14;
        if (yuShu == 0) {
            return (int) (lb / 14) + "st";
        }
        return (int) (lb / 14) + "st" + roundToOneDecimal(yuShu) + "lb";
    }

    public static String formatWithUnit(double value, int unit) {
        String str;
        switch (unit) {
            case 2:
                str = toPound(value) + "lb";
                break;
            case 4:
                str = toCatty(value) + "斤";
                break;
            case 10:
                str = formatTwoDecimal(value) + "g";
                break;
            case 11:
                str = formatTwoDecimal(value) + "ml";
                break;
            case 1:
                str = formatTwoDecimal(value) + "kg";
                break;
            // Ounces are rounded to one decimal, then split into whole groups of 16 and a
            // remainder: 1000 gives 35.27, then 35.3, printed as 2lb:3.3oz.
            case 13: {
                double gOz = roundToScale(GRAM_TO_OUNCE * value, 1);
                String lb = (int) (gOz / 16) + "lb";
                String oz = formatFixed(gOz % 16, 1) + "oz";
                str = lb + ":" + oz;
                break;
            }
            case 12:
                str = formatFixed(GRAM_TO_OUNCE * value, 1) + "oz";
                break;
            case 8:
                str = toStonePound(value);
                break;
            // Unknown codes fall back to kilograms and log the code.
            default:
                str = formatTwoDecimal(value) + "kg";
                QNLogUtils.logAndWrite("QNNumberUtils", "getValueStrWithUnit--unit:" + unit);
        }
        return str;
    }

    /**
     * Rounding uses Locale.US, but printing uses the default locale, so the decimal separator can
     * vary.
     */
    public static String formatFixed(Double value, int decimalPlaces) {
        value = NumberUtils.roundToScale(value,decimalPlaces);
        return String.format("%." + decimalPlaces + "f", value);
    }
}
