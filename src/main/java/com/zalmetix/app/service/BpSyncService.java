/*
 * Bound service that fetches device data through the library object held in App. A client binds,
 * gets this instance from LocalBinder.getService, then calls setMyCallBack with a callback, device
 * type and bind id. These values are stored and passed to the library's getDeviceData, with this
 * service as the context. Destroying the service stops the library's scan.
 */
package com.zalmetix.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.gartenix.bjgh.utils.App;
import com.ixdadex.lib.IXDADEXLib;
import com.ixdadex.lib.device.DeviceType;

public class BpSyncService extends Service {
    public static final String TAG = "BpSyncService";
    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is set here, so setMyCallBack works only after the service has been created.
        mContext = this;
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * One binder per service instance; every bind returns this same object.
     */
    private final IBinder mBinder = new LocalBinder();
    // 直接返回Service的实例
    public class LocalBinder extends Binder {
        public BpSyncService getService() {
            return BpSyncService.this;
        }
    }
    private boolean mIsPairing = false;
    // 配对状态
    public void setPairing(boolean pairing){
        mIsPairing = pairing;
    }
    private String mBindId;
    private DeviceType mDeviceType;
    public void setMyCallBack(IXDADEXLib.IxdadexBleCallBack ixdadexBleCallBack,DeviceType type,String bindId) {
        mDeviceType = type;
        mBindId = bindId;
        // If the library object is null, nothing is requested and the callback never fires.
        if (App.omronlib != null) {
            App.omronlib.getDeviceData(mContext, mDeviceType, mBindId, ixdadexBleCallBack);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the default start behaviour; the service does its work through binding, not start
        // commands.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (App.omronlib != null){
            // Stopping the scan here ends device work when the service goes away.
            App.omronlib.StopScan();
        }
        super.onDestroy();
    }
}
