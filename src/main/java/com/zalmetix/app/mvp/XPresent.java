/*
 * Links a presenter to its view through a weak reference, so the view can be collected once
 * nothing else holds it. attachV must come before getV.
 */
package com.zalmetix.app.mvp;

import java.lang.ref.WeakReference;

/**
 * A presenter, holding its view weakly.
 */
public class XPresent<V> implements IPresent<V> {
    private WeakReference<V> v;

    @Override
    public void attachV(V view) {
        v = new WeakReference<>(view);
    }

    @Override
    public void detachV() {
        if (v != null) {
            v.clear();
            v = null;
        }
    }

    protected V getV() {
        if (v == null || v.get() == null) {
            // When the view may be gone, callers should check hasV first, because getV throws
            // instead of returning null.
            throw new IllegalStateException("the view is no longer attached");
        }
        return v.get();
    }

    @Override
    public boolean hasV() {
        return v != null && v.get() != null;
    }
}
