/*
 * Converts small integer codes between numbering schemes with switch lookups; each method has its
 * own result for unlisted codes.
 */
package com.yolanda.health.qnblesdk.config;

/**
 * code之间的转换
 */
public class BleCodes {

    /**
     * 1 to 4 become 10 to 13, and any other code gives 0.
     */
    public static int toStatusCode(int code) {
        switch (code) {
            case 1:
                return 10;
            case 2:
                return 11;
            case 3:
                return 12;
            case 4:
                return 13;
        }
        return 0;
    }

    /**
     * 0 to 3 become the bit masks 1, 2, 4 and 8; other codes pass through, so 5 stays 5.
     */
    public static int toBitMask(int code) {
        switch (code) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 8;
        }

        return code;
    }

    /**
     * 1 to 4 become 0 to 3; other codes also give 0, the same result as code 1.
     */
    public static int toIndex(int code) {
        switch (code) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
        }
        return 0;
    }
}
