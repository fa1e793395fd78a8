/*
 * Turns on JavaScript, DOM storage and file access for each instance; the only constructor is the
 * two-argument one used when inflating from layout XML.
 */
package com.gartenix.bjgh.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/** The app's web view, with scripts and page storage on. */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }
}
