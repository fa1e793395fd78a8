/*
 * Registers a global-layout listener on the window's decor view and compares each visible height
 * with the last one it accepted.
 */
package com.gartenix.bjgh.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard shows or hides, from the change of the window's visible height.
 */
public class SoftKeyBoardListener {
    /**
     * Last accepted visible height; 0 means no layout has been seen yet.
     */
    private int visibleHeight;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * Each call adds another listener that is never removed, so calling this once per activity
     * avoids duplicate callbacks.
     */
    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        final SoftKeyBoardListener state = new SoftKeyBoardListener();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                // The first layout only records the height. After that, a shrink or growth of more
                // than 200 px counts and moves the baseline: 1800 → 1000 calls keyBoardShow(800),
                // then 1000 → 1800 calls keyBoardHide(800). Changes of 200 px or less are ignored
                // and leave the baseline as it was.
                if (state.visibleHeight == 0) {
                    state.visibleHeight = height;
                } else if (state.visibleHeight - height > 200) {
                    listener.keyBoardShow(state.visibleHeight - height);
                    state.visibleHeight = height;
                } else if (height - state.visibleHeight > 200) {
                    listener.keyBoardHide(height - state.visibleHeight);
                    state.visibleHeight = height;
                }
            }
        });
    }
}
