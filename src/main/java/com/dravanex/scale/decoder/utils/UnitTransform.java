package com.dravanex.scale.decoder.utils;

/**
 * Units as broadcast scales send them (1 kg, 2 lb, 3 jin; 0 is read as kg) and as the SDK's
 * index (0 kg, 1 lb, 2 jin, 3 st; st shows as kg on a broadcast scale).
 */
public class UnitTransform {

    public static int broadcastToBle(int broadcastUnit) {
        switch (broadcastUnit) {
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 0;
        }
    }

    public static int bleToBroadcast(int bleUnit) {
        switch (bleUnit) {
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 1;
        }
    }
}
