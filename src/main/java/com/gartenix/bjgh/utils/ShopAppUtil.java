/*
 * Builds a view intent for the URL and pins it to the shop app's package only when that package
 * can be launched. Otherwise any handler, such as the browser, may take it.
 */
package com.gartenix.bjgh.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gartenix.bjgh.utils.util.ToastUtils;

/**
 * Opens a shop's page in the shop's app when it is installed, else in the browser.
 */
public class ShopAppUtil {

    /**
     * appName must not be null, because the switch on a String throws on null; an unknown name
     * leaves the intent unpinned.
     */
    public static void openTaoBaoApp(Context context, String appName, String url) {
        String packageName = packageOf(appName);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (packageName != null && context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
            intent.setPackage(packageName);
        }
        // Needed because the context may not be an activity, and starting an activity from another
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast("未安装" + appName);
        }
    }

    private static String packageOf(String appName) {
        switch (appName) {
            case "淘宝":
                return "com.taobao.taobao";
            case "天猫":
                return "com.tmall.wireless";
            case "京东":
                return "com.jingdong.app.mall";
            case "拼多多":
                return "com.xunmeng.pinduoduo";
            default:
                return null;
        }
    }
}
