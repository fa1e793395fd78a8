/*
 * A singleton manages two reusable prompt dialogs (normal and time-out) and one loading dialog.
 * showDialog inflates the shared layout for both prompts and routes both button clicks back to
 * this object's onClick, which forwards them to the single DialogListener set by BtnClick. The
 * create methods only build a prompt dialog; the caller shows it with showNormalDialog or
 * showTimeOutDialog. The show and dismiss methods act only when the owner activity is set and not
 * finishing.
 */
package com.gartenix.bjgh.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.inter.DialogListener;
import com.gartenix.bjgh.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils implements View.OnClickListener {

    /**
     * Lazily created on the first getInstance call and then shared by every caller, so its dialog
     * slots and listener are global.
     */
    private static DialogUtils instance;
    private Dialog mNormalDialog;
    private Dialog mTimeOutDialog;
    /**
     * Both listener fields are always set together by BtnClick, so they hold the same object.
     */
    private DialogListener onLeftBtnOnclick;
    private DialogListener onRightBtnOnclick;
    private LoadingDialog loadingView;

    //用单例模式创建对象
    public static DialogUtils getInstance() {
        // The instance is created only on the first call that finds it null; later calls return
        // the same object.
        if (instance == null) {
            synchronized (DialogUtils.class) {
                instance = new DialogUtils();
            }
        }
        return instance;
    }

    /**
     * 创建一个提示框
     *
     * @param activity   Activity
     * @param title      提示框的标题
     * @param message    提示框的内容
     * @param leftStr    左按钮的文本
     * @param rightStr   右按钮的文本
     * @param onCanceLis 提示框取消时的事件处理
     * @return 返回dialog对象
     */
    public Dialog createNormalDialog(Activity activity, String title, String message, String leftStr, String rightStr, DialogInterface.OnCancelListener... onCanceLis) {
        // While a normal dialog is showing, the new arguments are ignored and the existing dialog
        // is returned unchanged; otherwise a new one replaces the old reference.
        if (mNormalDialog != null && mNormalDialog.isShowing()) {
            return mNormalDialog;
        }
        mNormalDialog = showDialog(activity, title, message, leftStr, rightStr, onCanceLis);
        return mNormalDialog;
    }

    /**
     * Uses its own slot, so a time-out dialog and a normal dialog can exist at the same time.
     */
    public Dialog createTimeOutDialog(Activity activity, String title, String message, String leftStr, String rightStr, DialogInterface.OnCancelListener... onCanceLis) {
        if (mTimeOutDialog != null && mTimeOutDialog.isShowing()) {
            return mTimeOutDialog;
        }
        mTimeOutDialog = showDialog(activity, title, message, leftStr, rightStr, onCanceLis);
        return mTimeOutDialog;
    }

    private Dialog showDialog(Activity activity, String title, String message, String leftStr, String rightStr,
                              DialogInterface.OnCancelListener[] onCanceLis) {
        View dialog = LayoutInflater.from(activity).inflate(R.layout.dialog_layout, null);
        Dialog normalDialog = new Dialog(activity, R.style.RemindDialog);
        // Only outside taps are blocked; the dialog stays cancelable by default, so the back key
        // can still cancel it and trigger the first cancel listener.
        normalDialog.setCanceledOnTouchOutside(false);
        // Only the first varargs listener is used; any more are ignored, and with none the dialog
        // has no cancel listener.
        if (onCanceLis.length > 0) {
            normalDialog.setOnCancelListener(onCanceLis[0]);
        }
        normalDialog.addContentView(dialog, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView titleTV = (TextView) dialog.findViewById(R.id.dialog_titleView);
        TextView messageTV = (TextView) dialog.findViewById(R.id.dialog_message);
        TextView leftBtn = (TextView) dialog.findViewById(R.id.dialog_leftbtn);
        TextView rightBtn = (TextView) dialog.findViewById(R.id.dialog_rightbtn);
        View divider_line = (View) dialog.findViewById(R.id.divider_line);
        titleTV.setText(title);
        messageTV.setText(message);
        // Null or empty leftStr hides both the left button and the divider, leaving a single right
        // button.
        if (TextUtils.isEmpty(leftStr)) {
            leftBtn.setVisibility(View.GONE);
            divider_line.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(leftStr);
        }
        rightBtn.setText(rightStr);
        // The buttons do not dismiss the dialog themselves; onClick only calls the listener, so
        // the callback must dismiss the dialog if needed.
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        // The show and dismiss methods depend on this owner; without it getOwnerActivity returns
        // null and they do nothing.
        normalDialog.setOwnerActivity(activity);
        return normalDialog;
    }

    public void dismissNormalDialog() {
        if (mNormalDialog != null && mNormalDialog.isShowing()) {
            Activity activity = mNormalDialog.getOwnerActivity();
            // When the owner is finishing, the dismiss is skipped and the dialog reference is
            // kept.
            if (activity != null && !activity.isFinishing()) {
                mNormalDialog.dismiss();
            }
        }
    }

    public void showNormalDialog() {
        // Already showing: nothing to do. A dialog that was never created is also left alone.
        if (mNormalDialog != null && mNormalDialog.isShowing()) {

        } else if (mNormalDialog != null) {
            Activity activity = mNormalDialog.getOwnerActivity();
            if (activity != null && !activity.isFinishing()) {
                mNormalDialog.show();
            }
        }
    }

    public void dismissTimeOutDialog() {
        if (mTimeOutDialog != null && mTimeOutDialog.isShowing()) {
            Activity activity = mTimeOutDialog.getOwnerActivity();
            if (activity != null && !activity.isFinishing()) {
                mTimeOutDialog.dismiss();
            }
        }
    }

    public void showTimeOutDialog() {
        if (mTimeOutDialog != null && mTimeOutDialog.isShowing()) {

        } else if (mTimeOutDialog != null) {
            Activity activity = mTimeOutDialog.getOwnerActivity();
            if (activity != null && !activity.isFinishing()) {
                mTimeOutDialog.show();
            }
        }
    }

    /**
     * Reports only the normal dialog; a showing time-out or loading dialog still returns false.
     */
    public boolean isShowing() {
        if (mNormalDialog != null && mNormalDialog.isShowing()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks from the normal and time-out dialogs reach this same method, so the listener
        // cannot tell which dialog was clicked.
        switch (v.getId()) {
            case R.id.dialog_leftbtn: //左侧获得是取消按钮
                if (onLeftBtnOnclick != null) {
                    onLeftBtnOnclick.LeftBtnOnclick();
                }
                break;

            case R.id.dialog_rightbtn: //右侧获得是确定按钮
                if (onRightBtnOnclick != null) {
                    onRightBtnOnclick.RightBtnOnclick();
                }
                break;
        }
    }

    /**
     * One listener handles both buttons and replaces any earlier one, across every dialog this
     * singleton shows.
     */
    public void BtnClick(DialogListener onBtnOnclick) {
        this.onLeftBtnOnclick = onBtnOnclick;
        this.onRightBtnOnclick = onBtnOnclick;
    }

    /**
     * Always builds a new dialog and does not store it; only showLoadingDialog keeps a reference
     * in loadingView.
     */
    public LoadingDialog createLoadingDialog(Activity activity, int style) {
        LoadingDialog dialog = new LoadingDialog(activity, R.style.CustomDialog, style);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOwnerActivity(activity);
        return dialog;
    }

    public void showLoadingDialog(Activity activity, int style) {
        if (loadingView != null && loadingView.isShowing()) {
            // If the same activity calls twice, the second call is a no-op. For example, a showing
            // loader for activity A and a call for B dismisses A's loader and then shows a new one
            // for B.
            if (loadingView.getOwnerActivity().equals(activity)) {
                return;
            }
            dismissLoadingDialog();
            loadingView = createLoadingDialog(activity, style);
            if (loadingView != null) {
                Activity ownerActivity = loadingView.getOwnerActivity();
                if (ownerActivity != null && !ownerActivity.isFinishing()) {
                    loadingView.show();
                }
            }
        } else {
            // Nothing is showing, so any previous loading dialog is replaced by a fresh one.
            loadingView = createLoadingDialog(activity, style);
            if (loadingView != null) {
                Activity ownerActivity = loadingView.getOwnerActivity();
                if (ownerActivity != null && !ownerActivity.isFinishing()) {
                    loadingView.show();
                }
            }
        }
    }

    public void dismissLoadingDialog() {
        if (loadingView != null && loadingView.isShowing()) {
            Activity ownerActivity = loadingView.getOwnerActivity();
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                loadingView.dismiss();
            }
        }
    }


    /**
     * Returns a new list each call, time-out dialog first and then normal, including dialogs that
     * are not showing; the loading dialog is never included.
     */
    public List<Dialog> getAllDialog() {
        ArrayList<Dialog> dialogs = new ArrayList<>();
        if (mTimeOutDialog != null) {
            dialogs.add(mTimeOutDialog);
        }
        if (mNormalDialog != null) {
            dialogs.add(mNormalDialog);
        }
        return dialogs;
    }

    /**
     * Takes effect only while the normal dialog is showing; a later createNormalDialog builds a
     * new dialog that does not keep this setting.
     */
    public void setCancelable(boolean flag) {
        if (mNormalDialog != null && mNormalDialog.isShowing()) {
            mNormalDialog.setCancelable(flag);
        }
    }
}
