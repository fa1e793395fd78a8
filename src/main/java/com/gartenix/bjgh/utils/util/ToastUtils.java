/*
 * Shows short or long toasts from text or a string resource, using the application object as
 * context so no activity is needed.
 */
package com.gartenix.bjgh.utils.util;

import android.widget.Toast;

import com.gartenix.bjgh.utils.App;

public class ToastUtils {

    public static void showShortToast(String text) {
        Toast.makeText(App.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(int resId) {
        Toast.makeText(App.getApp(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(App.getApp(), text, Toast.LENGTH_LONG).show();
    }
}
