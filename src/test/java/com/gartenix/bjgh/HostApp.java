package com.gartenix.bjgh;

import android.support.v4.content.FileProvider;

import com.facebook.soloader.SoLoader;
import com.gartenix.bjgh.utils.App;
import com.zalmetix.app.util.mbb.BluetoothManager;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app as Robolectric starts it. Robolectric gives the app no native library folder, so Fresco's
 * library loader is set to its test mode first, and the caches and the monitor link that a process
 * keeps are dropped, as each test's app is a new one; then the app starts as on a device.
 */
public class HostApp extends App {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Field link = BluetoothManager.class.getDeclaredField("instance");
            link.setAccessible(true);
            link.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
