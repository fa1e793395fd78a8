package com.dravanex.scale.decoder;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

/**
 * A decoder of the frames that carry weight and resistance.
 */
public abstract class MeasureDecoder extends BaseScaleDecoder {
    protected int bleVersion;
    protected int scaleVersion;
    protected MeasureCallback mCallback;

    public MeasureDecoder(BleScale scale, BleUser user, MeasureCallback callback) {
        super(scale, user, callback);
        this.mCallback = callback;
    }

    /**
     * @return the raw value divided by the divisor: the weight in kg
     */
    protected double decodeWeight(int raw, double divisor) {
        return raw / divisor;
    }
}
