/*
 * Hooks a router calls around opening an activity class: before, after success, and on error.
 */
package com.zalmetix.app.router;

import android.app.Activity;

public interface RouterCallback {
    void onBefore(Activity activity, Class<?> cls);

    void onNext(Activity activity, Class<?> cls);

    void onError(Activity activity, Class<?> cls, Throwable throwable);
}
