package com.zalmetix.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.gartenix.bjgh.utils.App;
import com.ixdadex.lib.IXDADEXLib;
import com.ixdadex.lib.device.DeviceType;

/**
 * Binds a new blood-pressure monitor: once the guide screen hands over its callback, the device
 * library scans for the given type and reports the bound device.
 */
public class BpScanService extends Service {

    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public BpScanService getService() {
            return BpScanService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setMyCallBack(IXDADEXLib.IxdadexBleCallBack ixdadexBleCallBack, DeviceType type) {
        if (App.omronlib != null) {
            App.omronlib.bindDevice(this, type, ixdadexBleCallBack);
        }
    }

    @Override
    public void onDestroy() {
        if (App.omronlib != null) {
            App.omronlib.StopScan();
        }
        super.onDestroy();
    }
}
