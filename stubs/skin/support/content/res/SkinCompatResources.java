package skin.support.content.res;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for Android-skin-support (skin.support), which no registry serves: the app has one
 * skin, its own resources.
 */
public class SkinCompatResources {
    private static final SkinCompatResources INSTANCE = new SkinCompatResources();
    private Context context;

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static SkinCompatResources getInstance() {
        return INSTANCE;
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
