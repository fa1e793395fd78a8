/*
 * Every callback builds an Intent and goes through send, which adds the current device address and
 * posts it on the application's LocalBroadcastManager. Stored readings are each generated and then
 * sent together in one broadcast.
 */
package com.dravanex.scale.measure;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.scale.decoder.MeasureCallback;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a scale's measurements as local broadcasts, each with the scale's address.
 */
public class MeasurePresenter implements MeasureCallback {
    protected String mDeviceAddress;
    protected Context mContext;

    public MeasurePresenter(String deviceAddress, Context context) {
        this.mDeviceAddress = deviceAddress;
        // Only the application context is kept, so the presenter does not hold the caller's
        // context.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Later broadcasts carry the new address; ones already sent are unchanged.
     */
    public void setDeviceAddress(String deviceAddress) {
        this.mDeviceAddress = deviceAddress;
    }

    @Override
    public void onGetRealTimeWeight(double kg, double lb) {
        // Only kg is sent; the lb value is not put in the intent.
        send(new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT")
                .putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", kg));
    }

    @Override
    public void onMeasureStateChange(int state) {
        // The state goes out under the connection-state action, which ScaleBleService also uses
        // with 0 on disconnect.
        send(new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE")
                .putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", state));
    }

    /**
     * Works out the body composition, then publishes the measurement.
     */
    @Override
    public void onGetData(ScaleMeasuredBean data) {
        send(new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA")
                .putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", data.generate()));
    }

    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> storeData) {
        ArrayList<ScaleMeasuredBean> list = new ArrayList<>();
        // storeData must be non-null; an empty list still sends one broadcast with an empty list.
        for (ScaleMeasuredBean bean : storeData) {
            list.add(bean.generate());
        }
        send(new Intent("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA")
                .putParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS", list));
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress));
    }
}
