package com.dravanex.scale.wsp.util;

/**
 * The weight resolutions of the Bluetooth weight scale feature: code 1 to 7 give 0.5, 0.2, 0.1,
 * 0.05, 0.02, 0.01 and 0.005 kg.
 */
public class WspRatioUtils {
    private static final double[] RATIOS = {0.5, 0.2, 0.1, 0.05, 0.02, 0.01, 0.005};

    /**
     * @return the kg per unit of the code, 0.0 for a code that has none
     */
    public static double getRatio(int code) {
        return code >= 1 && code <= RATIOS.length ? RATIOS[code - 1] : 0.0;
    }

    public static double calcWeight(int raw, double ratio) {
        return Math.round(raw * ratio * 1000) / 1000.0;
    }
}
