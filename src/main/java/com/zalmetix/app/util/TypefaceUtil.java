package com.zalmetix.app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/** Applies a font from the app's assets to text views. */
public class TypefaceUtil {

    private final Typeface typeface;

    public TypefaceUtil(Context context, String assetFontPath) {
        typeface = Typeface.createFromAsset(context.getAssets(), assetFontPath);
    }

    public void setTypeface(TextView view, boolean bold) {
        view.setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
    }
}
