package com.dravanex.scale.utils;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;

import java.util.Locale;

/**
 * Reads the scale's manufacturer data, the first AD structure of its scan record:
 * [0] length, [1] 0xFF, [2] scale type (0x78 broadcast, 0x79 broadcast with unit change, 0x7B
 * kitchen, 0x7C SBR, 0x82 Wi-Fi dual mode, 0x83 WSP, any other value a BLE scale), [3] 0x51 ('Q'),
 * [4] measurement number, [5..6] weight in 10 g (big-endian), [7] resistance in 10 ohm,
 * [8..9] internal model, [10] flags (bit 0 stable, bits 1-2 unit 1 kg / 2 lb / 3 jin, bit 3 and
 * bit 4 chip type, bit 5 screen on, bit 6 stored record, bit 7 bound to a phone), [11..13] the
 * bound phone's MAC, last three bytes reversed (FFFFFF: none), [14] bits 0-3 BLE version and
 * 4-7 scale version, [15] number of this stored record, [16] stored records in all; optional:
 * [17] kitchen flags (bit 0 peel, bit 1 negative, bit 2 overload), [18..21] measure time in
 * seconds (big-endian).
 */
public class ScaleBleUtils {
    public static final int FRAME_LENGTH = 17;
    private static final int MARK = 0x51;

    public static boolean isScaleFrame(byte[] data) {
        return data != null && data.length >= FRAME_LENGTH && (data[1] & 0xff) == 0xFF && (data[3] & 0xff) == MARK;
    }

    public static int typeOf(byte[] data) {
        switch (data[2] & 0xff) {
            case 0x78:
                return 120;
            case 0x79:
                return 121;
            case 0x7B:
                return 123;
            case 0x7C:
                return 124;
            case 0x82:
                return 130;
            case 0x83:
                return 131;
            default:
                return 100;
        }
    }

    private static byte[] bytes(ScanResult result) {
        return result == null || result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
    }

    public static boolean isQNScale(ScanResult result) {
        return isScaleFrame(bytes(result));
    }

    public static int checkScaleType(ScanResult result) {
        byte[] data = bytes(result);
        return isScaleFrame(data) ? typeOf(data) : 100;
    }

    /**
     * @return the internal model as 4 hex digits, "0000" when the record isn't a scale's
     */
    public static String decodeInternalModel(ScanResult result) {
        byte[] data = bytes(result);
        if (!isScaleFrame(data)) {
            return "0000";
        }
        return String.format(Locale.US, "%02X%02X", data[8] & 0xff, data[9] & 0xff);
    }

    /**
     * @return whether the scale's screen is on
     */
    public static boolean decodeState(ScanRecord record) {
        byte[] data = record == null ? null : record.getBytes();
        return isScaleFrame(data) && (data[10] & 0x20) != 0;
    }

    /**
     * @return whether this is a broadcast scale already bound to a phone
     */
    public static boolean checkoutBroadCastConnected(ScanResult result) {
        byte[] data = bytes(result);
        if (!isScaleFrame(data)) {
            return false;
        }
        int type = typeOf(data);
        return (type == 120 || type == 121) && (data[10] & 0x80) != 0;
    }
}
