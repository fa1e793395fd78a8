/*
 * Base of decoders that read a connected scale's data. A subclass implements decodeData for each
 * characteristic value and builds readings with buildData and buildBean. It reports state through
 * changeMeasureState to the MeasureCallback given at construction.
 */
package com.dravanex.scale.decoder;

import android.os.Handler;
import android.os.Looper;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.Date;
import java.util.UUID;

/**
 * Turns what a scale sends into measurements for its callback.
 */
public abstract class BaseScaleDecoder {
    protected BleScale mScale;
    protected BleUser mUser;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected int mBleState;
    private final MeasureCallback measureCallback;

    public BaseScaleDecoder(BleScale scale, BleUser user, MeasureCallback callback) {
        this.mScale = scale;
        this.mUser = user;
        this.measureCallback = callback;
    }

    public abstract void decodeData(UUID uuid, byte[] data);

    protected void changeMeasureState(int state) {
        mBleState = state;
        // The callback must be non-null; the new state is stored before the callback hears of it.
        measureCallback.onMeasureStateChange(state);
    }

    /**
     * The resistances are taken as measured; the calculation method is the scale's algorithm.
     */
    protected BleScaleData buildData(double weight, Date time, int resistance50, int resistance500, boolean isStable) {
        BleScaleData data = new BleScaleData();
        // An unstable reading is marked as not yet measured.
        data.setHasMeasured(isStable);
        data.setWeight(weight);
        data.setMeasureTime(time);
        data.setResistance50(resistance50);
        data.setResistance500(resistance500);
        data.setTrueResistance50(resistance50);
        data.setTrueResistance500(resistance500);
        // mScale must be non-null; the reading is tagged with its MAC and algorithm.
        data.setMac(mScale.getMac());
        data.setMethod(mScale.getAlgorithm());
        return data;
    }

    protected ScaleMeasuredBean buildBean(BleScaleData data, BleUser user) {
        ScaleMeasuredBean bean = new ScaleMeasuredBean();
        bean.setData(data);
        bean.setUser(user);
        return bean;
    }
}
