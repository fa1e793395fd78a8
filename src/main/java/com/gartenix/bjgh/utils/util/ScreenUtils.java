/*
 * Returns the display's width and height in pixels from the display metrics of the application
 * object's resources.
 */
package com.gartenix.bjgh.utils.util;

import com.gartenix.bjgh.utils.App;

public class ScreenUtils {

    public static int getScreenWidth() {
        return App.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return App.getApp().getResources().getDisplayMetrics().heightPixels;
    }
}
