/*
 * Keeps at most one shared loading dialog in the static loadingView, tied to the activity it was
 * created for. showLoadingDialog leaves a dialog alone if it is already showing for the same
 * activity. It replaces the dialog when that dialog belongs to another activity or is not showing.
 * Show and dismiss are both skipped when the owner activity is finishing. onDetachedFromWindow
 * clears the static reference only if it still points at the instance that is detaching.
 */
package com.gartenix.bjgh.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gartenix.bjgh.R;

/**
 * 默认弹窗
 */
public class LoadingDialog extends Dialog {

    /**
     * This single instance is shared by the static helpers. It is null until the first show and
     * again after the stored dialog leaves its window.
     */
    private static LoadingDialog loadingView;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public LoadingDialog(Context context, int themeResId, int resLayout) {
        super(context, themeResId);
        // The content layout is fixed at construction from the given layout id.
        this.setContentView(resLayout);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The identity check matters because a dialog replaced in showLoadingDialog may detach
        // after its successor is stored, and it must not clear the newer reference.
        if (loadingView == this) {
            loadingView = null;
        }
    }

    /**
     * The dialog uses the CustomDialog style and ignores outside touches. Its owner is recorded so
     * showLoadingDialog can compare owners and check whether the owner is finishing.
     */
    public static LoadingDialog createLoadingDialog(Activity context, int resLayout) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.CustomDialog, resLayout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOwnerActivity(context);
        return dialog;
    }

    public static void showLoadingDialog(Activity context, int resLayout) {
        if (loadingView != null && loadingView.isShowing()) {
            // If the dialog showing belongs to the same activity, nothing happens and resLayout is
            // ignored. For example, if it is showing for A and this is called with B, A's dialog
            // is dismissed (unless A is finishing), then B's is created and shown.
            if (!loadingView.getOwnerActivity().equals(context)) {
                dismissLoadingDialog();
                loadingView = createLoadingDialog(context, resLayout);
                if (loadingView != null) {
                    final Activity ownerActivity = loadingView.getOwnerActivity();
                    if (ownerActivity != null && !ownerActivity.isFinishing()) {
                        loadingView.show();
                    }
                }
            }
        } else {
            // This branch runs when no dialog is stored or the stored one is not showing, and it
            // overwrites the stored reference.
            loadingView = createLoadingDialog(context, resLayout);
            if (loadingView != null) {
                final Activity ownerActivity = loadingView.getOwnerActivity();
                if (ownerActivity != null && !ownerActivity.isFinishing()) {
                    loadingView.show();
                }
            }
        }
    }

    /**
     * Skipped when the owner is finishing; loadingView is cleared once the dialog leaves its window.
     */
    public static void dismissLoadingDialog() {
        if (loadingView != null && loadingView.isShowing()) {
            final Activity ownerActivity = loadingView.getOwnerActivity();
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                loadingView.dismiss();
            }
        }
    }
}
