package com.today.step.lib;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

/**
 * Stand-in for the TodayStepCounter step library (com.today.step.lib), a device service that can't be had: counts the steps from
 * Android's step-counter sensor. The sensor counts from boot, so the first reading after a clean
 * start becomes the offset, and the steps are the readings less it.
 */
public class TodayStepService extends Service implements SensorEventListener {
    private SensorManager sensorManager;

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return (int) PreferencesHelper.getCurrentStep(TodayStepService.this);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float sinceBoot = event.values[0];
        if (PreferencesHelper.getCleanStep(this)) {
            PreferencesHelper.setStepOffset(this, sinceBoot - PreferencesHelper.getCurrentStep(this));
            PreferencesHelper.setCleanStep(this, false);
        }
        PreferencesHelper.setCurrentStep(this, Math.max(0f, sinceBoot - PreferencesHelper.getStepOffset(this)));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }
}
