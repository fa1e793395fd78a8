/*
 * Base of decoders that read a scale's state from its advertisements through decodeScanData and
 * from its connection through decodeData. They report to the ScaleStatusCallback given at
 * construction, which also fixes the scale and user.
 */
package com.dravanex.scale.decoder;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

import java.util.UUID;

/**
 * A decoder of the status that a scale advertises.
 */
public abstract class ScanDecoder {
    protected BleScale mScale;
    protected BleUser mUser;
    protected ScaleStatusCallback mStatusCallback;
    protected int scaleVersion;

    public ScanDecoder(BleScale scale, BleUser user, ScaleStatusCallback callback) {
        this.mScale = scale;
        this.mUser = user;
        this.mStatusCallback = callback;
    }

    public abstract void decodeScanData(byte[] data, ScanResult result);

    public abstract void decodeData(UUID uid, byte[] data);
}
