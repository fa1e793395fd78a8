/*
 * Location service built on the Baidu location SDK. Each start applies the notification keep
 * mechanism, sets up a Wi-Fi auto-close delegate when it applies, and rebuilds a LocationClient
 * that polls device sensors every three seconds in bd09ll coordinates. The inner listener
 * broadcasts every non-null fix within the app under LocationChangBroadcastReceiver's action. When
 * the delegate is active, the listener also reports each fix to it with the screen state and
 * mobile-network state. Destroying the service undoes the notification mechanism and stops the
 * client; clients reach the instance by binding through MsgBinder.
 */
package com.zalmetix.app.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zalmetix.app.receiver.LocationChangBroadcastReceiver;
import com.zalmetix.app.util.location.NetUtil;
import com.zalmetix.app.util.location.PowerManagerUtil;

import java.util.ArrayList;
import java.util.List;

public class GetLocationService extends NotificationService {
    private static String TAG= GetLocationService.class.getSimpleName();
    /**
     * Gives a bound client this service instance; onBind creates a new binder for each bind.
     */
    public class MsgBinder extends Binder {
        public GetLocationService getService() {
            return GetLocationService.this;
        }
    }

    //声明LocationClient类
    public LocationClient mLocationClient = null;
    /**
     * The same listener instance is registered on each new client and unregistered in
     * releaseLocationClient, so the register and unregister calls always match.
     */
    public BDLocationListener myListener = new MyLocationListenner();
    LatLng last;
    OnLocationListener onLocationListener;
    /**
     * Holds points within 5 m of the previous point until five have gathered; cleared on a larger
     * jump or after a batch.
     */
    List<LatLng> pointsAll = new ArrayList<>();

    private boolean isFirstLoc = true;

    private IWifiAutoCloseDelegate mWifiAutoCloseDelegate = new WifiAutoCloseDelegate();
    /**
     * Becomes true only if isUseful accepts the context at start, and gates every later
     * onLocateSuccess call.
     */
    private boolean mIsWifiCloseable = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Applies the notification mechanism that onDestroy removes.
        applyNotiKeepMech();
        if (mWifiAutoCloseDelegate.isUseful(getApplicationContext())) {
            mIsWifiCloseable = true;
            mWifiAutoCloseDelegate.initOnServiceStarted(getApplicationContext());
        }
        // Every start command rebuilds the client, because onStartLocation first releases any
        // earlier one.
        onStartLocation();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MsgBinder();
    }


    @Override
    public void onDestroy() {
        // 取消前台进程
        unApplyNotiKeepMech();
        // Stops an active client before the release step also takes the listener off.
        finishLocation();
        releaseLocationClient();
        super.onDestroy();
    }

    /**
     * 初始化为 后台定位
     */
    public void onStartLocation() {
        //声明LocationClient类
        releaseLocationClient();
        // The old client is released first, so repeated starts do not leave a second client
        // delivering fixes.
        mLocationClient = new LocationClient(this);
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        //声明LocationClientOption对象
        LocationClientOption option = new LocationClientOption();
        //设置定位模式，高精度，低功耗，仅设备
        option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
        //设置返回经纬度坐标类型
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        //可选，设置是否使用gps
        option.setOpenGps(true);
        option.setLocationNotify(true);
        //可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIsNeedLocationPoiList(true);
        //可选，设置是否在stop的时候杀死定位SDK的进程
        option.setIgnoreKillProcess(false);
        //可选，设置是否收集CRASH信息
        option.SetIgnoreCacheException(false);
        //可选，设置是否需要过滤GPS仿真结果，参数为false即过滤
        option.setEnableSimulateGps(false);
        // Options must be set before start; the 3000 ms scan span makes the listener receive about
        // one fix every three seconds.
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        // Asks for a fix right away instead of waiting for the first interval.
        mLocationClient.requestLocation();
    }


    //过滤精度差的点；与上一点相距超过5米直接回调，否则累计5个点后返回最新的点
    private LatLng getMostAccuracyLocation(BDLocation point) {
        Log.e(TAG,"\u7cbe\u5ea6\uff1a" + point.getRadius());
        // 当GPS精度大于100米的时候，不做处理,这里可以根据精度调节
        if (point.getRadius() > 100) {
            // Fixes with an accuracy radius over 100 m are dropped: a radius of 150 returns null
            // with no callback and leaves last unchanged.
            return null;
        }
        LatLng now = new LatLng(point.getLatitude(), point.getLongitude());
        //两点间距离大于5米，直接回调并清空累计的点
        if (DistanceUtil.getDistance(last, now) > 5) {
            // A move over 5 m (say 8 m from last) becomes the new last point, fires flag 4, resets
            // the batch, and still returns null.
            last = now;
            if (onLocationListener != null) {
                onLocationListener.onLocationListener(4, now,point);
            }
            pointsAll.clear();
            return null;
        }
        if (onLocationListener != null) {
            // Each point within 5 m fires flag 5 before it is stored.
            onLocationListener.onLocationListener(5, now,point);
        }
        pointsAll.add(now);
        last = now;
        //累计5个点，取最新的点
        if (pointsAll.size() >= 5) {
            // After four stored points, a fifth close point brings the size to 5, fires flag 4,
            // clears the list and returns that newest point.
            if (onLocationListener != null) {
                onLocationListener.onLocationListener(4, now,point);
            }
            pointsAll.clear();
            return now;
        }
        // Fewer than five close points so far: nothing returned yet.
        return null;
    }


    /**
     * Stops the client and takes its listener off, so it sends no more fixes.
     */
    private void releaseLocationClient() {
        // The null check lets the first start call this before any client exists; the field is not
        // cleared, so a later call stops the same client again.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
    }

    /**
     * 停止定位
     */
    private void finishLocation() {
        //开启了定位
        if (null != mLocationClient) {
            // Only a client that has started is stopped here.
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
                if (pointsAll.size() <= 0) {
                    return;
                }
            }
        }
    }



    /**
     * 实现实时位置回调监听
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are skipped entirely, including the Wi-Fi delegate update.
            if (null == location) {
                return;
            }

            // The broadcast goes out first, whether or not the Wi-Fi delegate is active.
            sendLocationBroadcast(location);
            if (!mIsWifiCloseable) return;
            mWifiAutoCloseDelegate.onLocateSuccess(getApplicationContext(),
                    PowerManagerUtil.getInstance().isScreenOn(getApplicationContext()),
                    NetUtil.getInstance().isMobileAva(getApplicationContext()));
        }
        /**
         * 把定位结果以广播发出
         */
        private void sendLocationBroadcast(BDLocation location) {
            if (location != null) {
                Intent intent = new Intent(LocationChangBroadcastReceiver.RECEIVER_ACTION);
                // The package restriction means only this app's receivers, such as
                // LocationChangBroadcastReceiver, get the fix.
                intent.setPackage(getPackageName());
                intent.putExtra(LocationChangBroadcastReceiver.RECEIVER_DATA, location);
                sendBroadcast(intent);
            }
        }
    }


}
