/*
 * Carries the device chosen in a Bluetooth search together with its product id, as an immutable
 * event object.
 */
package com.zalmetix.app.event;

import com.dortano.multicriteriasdk.entity.SNDevice;

/**
 * A meter was picked from the Bluetooth search.
 */
public class SelectedBlueToothEvent {
    private final SNDevice snDevice;
    private final String productId;

    public SelectedBlueToothEvent(SNDevice snDevice, String productId) {
        this.snDevice = snDevice;
        this.productId = productId;
    }

    public SNDevice getSnDevice() {
        return snDevice;
    }

    public String getProductId() {
        return productId;
    }
}
