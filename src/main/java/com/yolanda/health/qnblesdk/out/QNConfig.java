package com.yolanda.health.qnblesdk.out;

/**
 * The SDK's settings: the unit (QNUnit), and the scan's rules. duration is the scan's length in
 * ms, 0 for no end.
 */
public class QNConfig {
    private int unit = 1;
    private boolean notCheckGPS;
    private boolean enhanceBleBroadcast;
    private boolean allowDuplicates;
    private boolean onlyScreenOn;
    private long duration;

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public boolean isNotCheckGPS() {
        return notCheckGPS;
    }

    public boolean isEnhanceBleBroadcast() {
        return enhanceBleBroadcast;
    }

    public boolean isAllowDuplicates() {
        return allowDuplicates;
    }

    public boolean isOnlyScreenOn() {
        return onlyScreenOn;
    }

    public long getDuration() {
        return duration;
    }
}
