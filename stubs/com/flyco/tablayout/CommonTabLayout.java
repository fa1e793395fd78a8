package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout), which no registry serves: a
 * row of tabs.
 */
public class CommonTabLayout extends LinearLayout {
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
