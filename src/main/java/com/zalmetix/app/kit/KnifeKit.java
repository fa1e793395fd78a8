/*
 * Wraps ButterKnife binding so that only activities are bound. Anything else gets the empty
 * unbinder, which unbind then skips along with null.
 */
package com.zalmetix.app.kit;

import android.app.Activity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class KnifeKit {

    public static Unbinder bind(Object target) {
        return target instanceof Activity ? ButterKnife.bind((Activity) target) : Unbinder.EMPTY;
    }

    public static void unbind(Unbinder unbinder) {
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
    }
}
