package com.zalmetix.app.mobel;

/**
 * The QR code of an ECG device: its serial number.
 */
public class ECGDeviceCodeBean {
    private String sn;

    public String getSn() {
        return sn;
    }
}
