/*
 * Implements the view helper with plain Android calls. Toasts go through the stored context and
 * visibility is set directly on the views. create is the only way to build one.
 */
package com.zalmetix.app.mvp;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * The views' toasts and visibility.
 */
public class VDelegateBase implements VDelegate {
    private final Context context;

    private VDelegateBase(Context context) {
        this.context = context;
    }

    public static VDelegate create(Context context) {
        return new VDelegateBase(context);
    }

    @Override
    public void toastShort(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toastLong(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void visible(boolean animate, View view) {
        // The animate flag is ignored and the view is shown at once; gone below does the same.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void inVisible(View view) {
        // INVISIBLE keeps the view's space in the layout, unlike gone.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void gone(boolean animate, View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * The life-cycle hooks do nothing, since nothing here is held that needs pausing or releasing.
     */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destory() {
    }
}
