package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu location SDK (com.baidu.location), which can't be had: fixes come from
 * Android's LocationManager (GPS, else the network provider), every scan span, to each listener.
 */
public class LocationClient {
    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    private String provider() {
        return option.openGps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : LocationManager.NETWORK_PROVIDER;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        if (started) {
            return;
        }
        started = true;
        // Baidu's client gives a single fix when the scan span is under 1000 ms. Here a span of 0
        // instead asks Android for updates as often as it will send them.
        manager.requestLocationUpdates(provider(), Math.max(0, option.scanSpan), 0f, androidListener, Looper.getMainLooper());
    }

    public void stop() {
        started = false;
        manager.removeUpdates(androidListener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Gives the listeners the last fix known, if any.
     */
    @SuppressLint("MissingPermission")
    public void requestLocation() {
        // Baidu's requestLocation starts a fresh locate and answers later through the listener.
        // Here the last known fix is passed on at once, and nothing is sent when the device has
        // none.
        Location last = manager.getLastKnownLocation(provider());
        if (last != null) {
            deliver(last);
        }
    }

    private void deliver(Location location) {
        BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy());
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
    }
}
