/*
 * Does nothing in every hook, so callers can extend it and override only the hooks they need.
 */
package com.zalmetix.app.router;

import android.app.Activity;

public class SimpleRouterCallback implements RouterCallback {
    @Override
    public void onBefore(Activity activity, Class<?> cls) {

    }

    @Override
    public void onNext(Activity activity, Class<?> cls) {

    }

    @Override
    public void onError(Activity activity, Class<?> cls, Throwable error) {
    }
}
