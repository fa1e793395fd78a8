/*
 * Parses one scale advertisement into plain values. buildData checks the frame and then reads
 * fixed byte offsets for weight, resistance, flags, app MAC, versions and stored-record counters.
 * When the record is long enough it also reads the peel, negative and overload bits and a
 * timestamp. The getters only return what buildData set; there are no setters.
 */
package com.dravanex.scale.model;

import com.dravanex.scale.utils.ScaleBleUtils;

import java.util.Date;
import java.util.Locale;

/**
 * One advertisement frame of a broadcast scale, read from the whole scan record. The layout is the
 * manufacturer data that ScaleBleUtils describes.
 */
public class BaseBroadcastData {
    private boolean steady;
    private int unitType;
    private int bleVersion;
    private int scaleVersion;
    private int resistanceValue;
    private double weight;
    private int measureCode;
    private String appMac;
    private boolean storeData;
    private int currentSendStoreDataCount;
    private int totalStoreDataCount;
    private Date measureDate;
    private boolean peel;
    private boolean negative;
    private boolean overload;

    /**
     * @param type the scale type the caller decodes for (120, 121, 123, 124); it must be the type of the frame
     * @return the frame's values, or null when the bytes are not such a frame
     */
    public static BaseBroadcastData buildData(byte[] data, int type) {
        if (data == null || data.length < ScaleBleUtils.FRAME_LENGTH || !ScaleBleUtils.isScaleFrame(data)) {
            return null;
        }
        int frameType = ScaleBleUtils.typeOf(data);
        // A decoder for type 121 also accepts type 120 frames; any other type mismatch gives null.
        if (frameType != type && !(type == 121 && frameType == 120)) {
            return null;
        }
        BaseBroadcastData d = new BaseBroadcastData();
        d.measureCode = data[4] & 0xff;
        // Big-endian, in hundredths: bytes 0x1B 0x58 are 7000, read as 70.0.
        d.weight = (((data[5] & 0xff) << 8) | (data[6] & 0xff)) / 100.0;
        // One byte in steps of 10, so 0x32 reads as 500.
        d.resistanceValue = (data[7] & 0xff) * 10;
        int flags = data[10] & 0xff;
        d.steady = (flags & 0x01) != 0;
        // Bits 1 and 2 hold the unit, with 0 mapped to 1; flags 0x45 give steady, unit 2 and store
        // data set.
        int unit = (flags >> 1) & 3;
        d.unitType = unit == 0 ? 1 : unit;
        d.storeData = (flags & 0x40) != 0;
        // The three bytes as six upper-case hex digits with no separators.
        d.appMac = String.format(Locale.US, "%02X%02X%02X", data[11] & 0xff, data[12] & 0xff, data[13] & 0xff);
        d.bleVersion = data[14] & 0x0f;
        // High nibble; the mask drops the sign bits the shift copies in, so 0x21 gives scale
        // version 2 and BLE version 1.
        d.scaleVersion = (data[14] >> 4) & 0x0f;
        d.currentSendStoreDataCount = data[15] & 0xff;
        d.totalStoreDataCount = data[16] & 0xff;
        // Shorter records leave peel, negative and overload false.
        if (data.length > 17) {
            d.peel = (data[17] & 0x01) != 0;
            d.negative = (data[17] & 0x02) != 0;
            d.overload = (data[17] & 0x04) != 0;
        }
        if (data.length > 21) {
            // Big-endian unsigned seconds since the epoch; the first byte is widened to long so a
            // set high bit does not make the value negative.
            long seconds = ((long) (data[18] & 0xff) << 24) | ((data[19] & 0xff) << 16) | ((data[20] & 0xff) << 8) | (data[21] & 0xff);
            d.measureDate = new Date(seconds * 1000);
        } else {
            // Without a timestamp the frame is dated at parse time.
            d.measureDate = new Date();
        }
        return d;
    }

    public boolean isSteady() {
        return steady;
    }

    /**
     * @return 1 kg, 2 lb, 3 jin
     */
    public int getUnitType() {
        return unitType;
    }

    public int getBleVersion() {
        return bleVersion;
    }

    public int getScaleVersion() {
        return scaleVersion;
    }

    public int getResistanceValue() {
        return resistanceValue;
    }

    public double getWeight() {
        return weight;
    }

    public int getMeasureCode() {
        return measureCode;
    }

    public String getAppMac() {
        return appMac;
    }

    public boolean isStoreData() {
        return storeData;
    }

    public int getCurrentSendStoreDataCount() {
        return currentSendStoreDataCount;
    }

    public int getTotalStoreDataCount() {
        return totalStoreDataCount;
    }

    public Date getMeasureDate() {
        return measureDate;
    }

    public boolean isPeel() {
        return peel;
    }

    public boolean isNegative() {
        return negative;
    }

    public boolean isOverload() {
        return overload;
    }
}
