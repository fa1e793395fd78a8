/*
 * Logs any object as an error; a Throwable also logs its stack trace.
 */
package com.gartenix.bjgh.utils.klog;

import android.util.Log;

public class KLog {
    public static void e(Object message) {
        Log.e("KLog", String.valueOf(message), message instanceof Throwable ? (Throwable) message : null);
    }
}
