/*
 * Both methods draw the screen under the status bar and set the bar's colour;
 * setImmersiveStatusBar then sets the icon shade.
 */
package com.gartenix.bjgh.utils.status;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar: see-through over the screen, with dark or light icons.
 */
public class Eyes {

    public static void translucentStatusBar(Activity activity) {
        translucentStatusBar(activity, false);
    }

    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        // Clears the translucent flag so the colour set below is used instead, since
        // setStatusBarColor needs the bar-background flag and API 21.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Alpha 64 of 255 gives a black tint of about 25%.
        window.setStatusBarColor(hideStatusBarBackground ? Color.TRANSPARENT : Color.argb(64, 0, 0, 0));
        // Replaces any earlier system UI flags, which also removes a light-status-bar flag set
        // before.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setImmersiveStatusBar(Activity activity, boolean darkText) {
        translucentStatusBar(activity, true);
        View decor = activity.getWindow().getDecorView();
        // The flags are read after translucentStatusBar, so the layout flags it set are kept, and
        // only the light-status-bar bit is added or removed (it applies from API 23).
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
