/*
 * Builds a dialog that can't be dismissed by back or an outside tap, listing the readable names of
 * the permissions one per line. The positive button runs the library's setting service and the
 * negative cancels it, so one of them always ends the request.
 */
package com.gartenix.bjgh.view;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

/**
 * Tells the user which permissions were refused for good and offers the app's settings page.
 */
public class PermissionSetting {

    private final Activity mActivity;

    public PermissionSetting(Activity activity) {
        this.mActivity = activity;
    }

    public void showSetting(final List<String> permissions) {
        List<String> names = Permission.transformText(mActivity, permissions);
        final SettingService settingService = AndPermission.permissionSetting(mActivity);
        new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("请在设置中允许以下权限：\n" + TextUtils.join("\n", names))
                .setPositiveButton("去设置", (dialog, which) -> settingService.execute())
                .setNegativeButton("取消", (dialog, which) -> settingService.cancel())
                .show();
    }
}
