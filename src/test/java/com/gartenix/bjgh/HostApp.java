package com.gartenix.bjgh;

import com.facebook.soloader.SoLoader;
import com.gartenix.bjgh.utils.App;

/**
 * The app as Robolectric starts it. Robolectric gives the app no native library folder, so Fresco's
 * library loader is set to its test mode first; then the app starts as on a device.
 */
public class HostApp extends App {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
