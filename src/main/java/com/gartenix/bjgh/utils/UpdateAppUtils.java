/*
 * Checks the server for a newer app version, shows an update dialog and downloads and installs the
 * APK when the user confirms. checkLatestVersion stores the calling activity and, when the
 * response carries an attachment id, builds the dialog through updateDialog. The confirm button
 * asks for storage permission before getUpdateApp starts the OkGo file download. The download
 * writes into the public Download folder, drives the dialog's progress views, and ends in
 * installAPKFile. The dialog views, the chosen file name and the activity are kept in instance
 * fields, so one instance serves one check-and-install flow at a time.
 */
package com.gartenix.bjgh.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.bean.HttpBean;
import com.gartenix.bjgh.bean.UpdateVersionBean;
import com.gartenix.bjgh.callback.JsonCallbackBase;
import com.gartenix.bjgh.callback.exception.APIException;
import com.gartenix.bjgh.utils.klog.KLog;
import com.gartenix.bjgh.utils.util.ActivityManagerUtil;
import com.gartenix.bjgh.utils.util.LogUtils;
import com.gartenix.bjgh.utils.util.ToastUtils;
import com.gartenix.bjgh.utils.wx.Util;
import com.gartenix.bjgh.view.PermissionSetting;
import com.gartenix.bjgh.view.RuntimeRationale;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.Request;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 更新工具类
 */
public class UpdateAppUtils {
    private RuntimeRationale mRuntimeRationale;
    private PermissionSetting mSetting;
    /**
     * Built from HttpUrl.DOWLOAD plus the attachment id in getUpdateApp.
     */
    private String apkUrl;
    /**
     * Chosen in getUpdateApp and read again in the success callback, so the install path matches
     * the name the download was written under.
     */
    private String mApkName;
    /**
     * Assigned from updateDialog's return value; the cancel listener reads this field to dismiss
     * the dialog.
     */
    private Dialog updateDialog;
    /**
     * Set only in checkLatestVersion; installAPKFile takes the package name for the FileProvider
     * authority from it, so that call must come first.
     */
    private Activity activity;
    private UpdateVersionBean updateVersionBean;
    private TextView dialogMsg;
    private RelativeLayout mRlPrompt;
    private RelativeLayout mRlProgress;
    private ProgressBar mDownLoadProgress;
    private RelativeLayout mRlClose;
    private TextView tvProgress;

    /**
     * When from is 1, "up to date" and failure results are shown as toasts; for any other value
     * they stay silent. The version string is sent as the "version" query parameter, and type is
     * fixed to 0.
     */
    public void checkLatestVersion(final Activity context, final int from, final String strings) {
        activity = context;
        // The request is tagged with the activity, so cancelling that tag in OkGo drops this
        // check.
        OkGo.<HttpBean<UpdateVersionBean>>get(HttpUrl.VERSION_CHECK)
                .tag(context)
                .params("type", 0)
                .params("version", strings)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallbackBase<HttpBean<UpdateVersionBean>>() {
                    @Override
                    public void onStart(Request<HttpBean<UpdateVersionBean>, ? extends Request> request) {
                        super.onStart(request);
                        // Every outcome callback below dismisses this loading dialog first.
                        App.dialog.showLoadingDialog(context, R.layout.loading);
                    }

                    @Override
                    public void onSuccess(HttpBean<UpdateVersionBean> updateVersionBeanHttpBean, Call call, Response response) {
                        App.dialog.dismissLoadingDialog();
                        // A non-null data object with a non-empty attachment id is what counts as
                        // an available update; anything else falls through to the up-to-date
                        // branch.
                        if (updateVersionBeanHttpBean.getData() != null && !TextUtils.isEmpty(updateVersionBeanHttpBean.getData().getAppAttachId())) {
                            updateVersionBean = updateVersionBeanHttpBean.getData();
                            String btn = "";
                            // A cancel button is shown only when isForce is 1; with an empty
                            // label, updateDialog hides that button.
                            if (updateVersionBean.getIsForce() == 1) {
                                btn = context.getString(R.string.cancel);
                            } else {
                                btn = "";
                            }
                            String msg = updateVersionBean.getMsg();
                            updateDialog = updateDialog(context, updateVersionBean, "更新提示", msg, "确认", btn,
                                    new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            updateDialog.dismiss();
                                            // The download in getUpdateApp is tagged with this
                                            // same instance, so cancelling the dialog also stops a
                                            // download in progress.
                                            OkGo.getInstance().cancelTag(UpdateAppUtils.this);
                                            // When isForce is 0, closing the dialog closes every
                                            // activity in the stack through ActivityManagerUtil.
                                            if (updateVersionBean.getIsForce() == 0) {
                                                ActivityManagerUtil.getInstance().finishAllActivity();
                                            }
                                        }
                                    });
                            updateDialog.show();
                        } else {
                            // The server message is preferred; the localized "latest version" text
                            // is used only when it is empty.
                            if (from == 1) {
                                if (!TextUtils.isEmpty(updateVersionBeanHttpBean.getMsg())) {
                                    ToastUtils.showShortToast(updateVersionBeanHttpBean.getMsg());
                                } else {
                                    ToastUtils.showShortToast(context.getString(R.string.latest_version));
                                }
                            }
                        }
                    }

                    @Override
                    protected void serverError(String msg, String code, APIException e) {
                        App.dialog.dismissLoadingDialog();
                        // A null or empty server message falls back to the generic failure text.
                        if (from == 1) {
                            ToastUtils.showShortToast(TextUtils.isEmpty(msg) ? "检查更新失败" : msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        App.dialog.dismissLoadingDialog();
                        if (from == 1) {
                            ToastUtils.showShortToast("检查更新失败");
                        }
                    }
                });
    }

    /**
     * Inflates the update layout and stores its prompt, close and progress views in fields,
     * because getUpdateApp and its callbacks later toggle them. Only the first listener of the
     * varargs is used, as the cancel listener. Confirming runs the permission request and the
     * download; the close area cancels the dialog flow.
     */
    public Dialog updateDialog(Activity activity, UpdateVersionBean updateVersionBean, String title,
                               String message, String str1, String str2, final DialogInterface.OnCancelListener... listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
        Dialog mNormalDialog = new Dialog(activity, R.style.RemindDialog);
        // The rationale and settings helpers are created per dialog, so they carry this activity
        // for the permission request below.
        mSetting = new PermissionSetting(activity);
        mRuntimeRationale = new RuntimeRationale();

        // With isForce 0, only touching outside is disabled; setCancelable stays at its default,
        // so the back key still cancels and reaches the cancel listener.
        if (updateVersionBean.getIsForce() == 0) {
            //无取消按钮
            mNormalDialog.setCanceledOnTouchOutside(false);
        } else {
            mNormalDialog.setCanceledOnTouchOutside(true);
            mNormalDialog.setCancelable(true);
        }
        // Without a listener, cancelling only closes the dialog and does not cancel the download
        // or finish activities.
        if (listener.length > 0) {
            mNormalDialog.setOnCancelListener(listener[0]);
        }
        mNormalDialog.addContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialogMsg = (TextView) view.findViewById(R.id.tv_message);
        TextView submit = (TextView) view.findViewById(R.id.tv_submit);
        mRlPrompt = (RelativeLayout) view.findViewById(R.id.rl_prompt);
        mRlClose = (RelativeLayout) view.findViewById(R.id.rl_close);
        mRlProgress = (RelativeLayout) view.findViewById(R.id.progress_layout);
        mDownLoadProgress = (ProgressBar) view.findViewById(R.id.progress);
        tvProgress = (TextView) view.findViewById(R.id.tv_progress);
        dialogMsg.setText(message);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        submit.setText(str1);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        cancel.setText(str2);
        // An empty second label, as passed for isForce other than 1, hides the cancel button
        // entirely.
        cancel.setVisibility(TextUtils.isEmpty(str2) ? View.GONE : View.VISIBLE);
        // cancel() rather than dismiss() is used so the registered OnCancelListener runs.
        cancel.setOnClickListener(v -> mNormalDialog.cancel());

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download runs only after WRITE_EXTERNAL_STORAGE is granted, since the APK is
                // written to external storage.
                AndPermission
                        .with(activity)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .rationale(mRuntimeRationale)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                getUpdateApp(activity, updateVersionBean);
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(@NonNull List<String> permissions) {
                                // The settings screen is offered only for a permanent denial; a
                                // plain denial does nothing, and the user can press confirm again.
                                if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                                    mSetting.showSetting(permissions);
                                }
                            }
                        })
                        .start();
            }
        });
        mRlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNormalDialog.dismiss();
                // If a task is stored in mDownloadAsyncTask, it is cancelled and the field cleared
                // before the exit logic below.
                if (mDownloadAsyncTask != null) {
                    mDownloadAsyncTask.cancel(true);
                    mDownloadAsyncTask = null;
                }
                // Same rule as the cancel listener: with isForce 0, closing ends all activities.
                if (updateVersionBean.getIsForce() == 0) {
                    ActivityManagerUtil.getInstance().finishAllActivity();
                }
            }
        });
        return mNormalDialog;
    }

    private void getUpdateApp(Activity activity, UpdateVersionBean updateVersionBean) {
        // Swaps the prompt and close controls for the progress row; onError swaps them back so the
        // user can retry.
        mRlPrompt.setVisibility(View.GONE);
        mRlClose.setVisibility(View.GONE);
        mRlProgress.setVisibility(View.VISIBLE);
        File file = null;
        // The file name is the app name plus ".apk". If an old copy exists and cannot be deleted,
        // a random UUID name is used instead, so the new download does not land on the stale file.
        mApkName = activity.getString(R.string.app_name) + ".apk";
        file = new File(Environment.getExternalStorageDirectory() + "/Download/" + mApkName);
        if (file.exists()) {
            if (!file.delete()) {
                mApkName = UUID.randomUUID().toString() + ".apk";
            }
        }
        apkUrl = HttpUrl.DOWLOAD + updateVersionBean.getAppAttachId();
        LogUtils.e(apkUrl);
        String targetFilePath = Environment.getExternalStorageDirectory() + "/Download/";
        // Tagged with this UpdateAppUtils instance, matching the cancelTag call in the dialog's
        // cancel listener.
        OkGo.<File>get(apkUrl)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new FileCallback(targetFilePath, mApkName) {

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        KLog.e(progress.fraction + "==----==" + progress.currentSize + "---" + progress
                                .totalSize + "====" + progress.toString());
                        // fraction runs from 0 to 1; for example 0.456 becomes (int) 45.6 = 45,
                        // shown as "45%".
                        mDownLoadProgress.setProgress((int) (progress.fraction * 100));
                        tvProgress.setText((int) (progress.fraction * 100) + "%");
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                        // Rebuilds the path from the same folder and mApkName used for the
                        // FileCallback target.
                        installAPKFile(Environment.getExternalStorageDirectory() + "/Download/" + mApkName);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<File> response) {
                        super.onError(response);

                        KLog.e(response.getException());
                        ToastUtils.showShortToast("下载失败，请重试");
                        mRlProgress.setVisibility(View.GONE);
                        mRlPrompt.setVisibility(View.VISIBLE);
                        mRlClose.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

    }

    /**
     * Opens the system installer for the downloaded APK; an empty path or a missing file only
     * shows a toast.
     */
    private void installAPKFile(String location) {
        if (TextUtils.isEmpty(location)) {
            ToastUtils.showShortToast("App安装文件不存在!");
            return;
        }
        // For a plain file path such as "/storage/x/Download/a.apk", Uri.parse(...).getPath()
        // returns the same path.
        String filePath = Uri.parse(location).getPath();
        File apkFile = new File(filePath);
        if (!apkFile.exists()) {
            ToastUtils.showShortToast("App安装文件不存在!");
            return;
        }
        Intent install = new Intent();
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);
        Uri u;
        // 适配7.0
        if (Build.VERSION.SDK_INT >= 24) {
            u = FileProvider.getUriForFile(App.getApp(), activity.getPackageName() + ".provider", apkFile);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标应用一个临时授予权限
            install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            u = Uri.fromFile(apkFile);
        }
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(u, "application/vnd.android.package-archive");
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added
        // above; if no activity handles the intent, the exception is caught and nothing else
        // happens.
        try {
            App.getInstance().startActivity(install);
        } catch (ActivityNotFoundException e) {
        }
    }

    private class downloadAsyncTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            if (updateDialog != null) {
            }
        }

        @Override
        protected Integer doInBackground(Void... par) {
            InputStream inStream = null;
            HttpURLConnection httpURLConnection = null;
            FileOutputStream outStream = null;
            File myDir = new File(Environment.getExternalStorageDirectory() + "/Download/");
            if (!myDir.exists()) {
                myDir.mkdir();
            }
            try {
                URL url = new URL(apkUrl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
                inStream = httpURLConnection.getInputStream();
                long fileLength = httpURLConnection.getContentLength();
                LogUtils.e("fileLength==前", fileLength);
                LogUtils.e("inStream==前", inStream);
                if (httpURLConnection.getResponseCode() == 200) {
                    inStream = httpURLConnection.getInputStream();
                    Util.inputStreamToByte(inStream);
                    long bytesum = 0L;
                    int byteread = 0;
                    outStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/Download/" + mApkName));
                    byte[] buffer = new byte[1024 * 1024];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, byteread);
                        bytesum += byteread;
                        int progress = (int) (((float) bytesum / fileLength) * 100);
                        publishProgress(progress);
                        if (bytesum >= fileLength)
                            break;
                    }
                    outStream.flush();
                    return -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            if (updateDialog != null && updateDialog.isShowing()) {
                mDownLoadProgress.setProgress(progress[0]);
                tvProgress.setText(progress[0] + "%");
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            mDownLoadProgress.setProgress(100);
            tvProgress.setText(100 + "%");
            installAPKFile(Environment.getExternalStorageDirectory() + "/Download/" + mApkName);
        }
    }

    private downloadAsyncTask mDownloadAsyncTask;
}
