/*
 * Hosts the app's web front end in an X5 WebView and bridges its JavaScript to native features:
 * login and signing, payments, sharing, scanning, file picking, push aliases, sounds, vibration
 * and shake detection. initData stores the auth header and device id, then posts MSG_INIT_UI so
 * that MyHandler calls init(), which builds the WebView, exposes JsInterface as AndroidWebView and
 * loads the start page. Most bridge methods only pack their arguments into a Message, so the
 * native work runs in MyHandler on the main looper. Results go back to the page as
 * loadUrl("javascript:...") calls. The code shares state through PrefUtils (key pair, token, user
 * id), the OkGo common headers, the pending file-chooser callbacks and the shake flags.
 */
package com.gartenix.bjgh.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.PayTask;
import com.gartenix.bjgh.R;
import com.gartenix.bjgh.activity.book.BookCategoryActivity;
import com.gartenix.bjgh.base.BaseActivity;
import com.gartenix.bjgh.bean.DeviceInfoBean;
import com.gartenix.bjgh.bean.HttpBean;
import com.gartenix.bjgh.bean.account.AgreementBean;
import com.gartenix.bjgh.bean.account.LoginInfoBean;
import com.gartenix.bjgh.bean.account.LoginResultBean;
import com.gartenix.bjgh.bean.mall.PayResult;
import com.gartenix.bjgh.bean.mall.WxPayBean;
import com.gartenix.bjgh.callback.JsonCallbackBase;
import com.gartenix.bjgh.callback.exception.APIException;
import com.gartenix.bjgh.event.PayResultEvent;
import com.gartenix.bjgh.event.ToLoginEvent;
import com.gartenix.bjgh.utils.App;
import com.gartenix.bjgh.utils.Const;
import com.gartenix.bjgh.utils.DataCleanManager;
import com.gartenix.bjgh.utils.GetUtils;
import com.gartenix.bjgh.utils.HttpUrl;
import com.gartenix.bjgh.utils.NetworkUtils;
import com.gartenix.bjgh.utils.PrefUtils;
import com.gartenix.bjgh.utils.ShopAppUtil;
import com.gartenix.bjgh.utils.SoftKeyBoardListener;
import com.gartenix.bjgh.utils.UpdateAppUtils;
import com.gartenix.bjgh.utils.WxShareUtils;
import com.gartenix.bjgh.utils.status.Eyes;
import com.gartenix.bjgh.utils.util.ActivityManagerUtil;
import com.gartenix.bjgh.utils.util.DeviceUtils;
import com.gartenix.bjgh.utils.util.EncryptUtils;
import com.gartenix.bjgh.utils.util.LogUtils;
import com.gartenix.bjgh.utils.util.ScreenUtils;
import com.gartenix.bjgh.utils.util.StatusBarUtil;
import com.gartenix.bjgh.utils.util.ToastUtils;
import com.gartenix.bjgh.utils.wx.Util;
import com.gartenix.bjgh.view.PermissionSetting;
import com.gartenix.bjgh.view.RuntimeRationale;
import com.gartenix.bjgh.view.X5WebView;
import com.gartenix.bjgh.view.dialog.AgreementDialog;
import com.gartenix.bjgh.view.dialog.CommonDialog2;
import com.gartenix.bjgh.view.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.Request;
import com.zalmetix.app.ui.activity.WebQKBActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.bratenor.platform.crypto.KeyTool;
import com.bratenor.platform.crypto.aes.AESUtil;
import com.bratenor.platform.crypto.rsa.RSAUtil;
import com.bratenor.platform.crypto.sha.SHAUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle pieces depend on each other: initView creates mHandler and initData posts to it, so
 * initView has to run before initData. mWebView exists only after MSG_INIT_UI is handled, which is
 * why event paths check it for null first.
 */
public class WebMainActivity extends BaseActivity {

    /**
     * Views bound by ButterKnife; mWebLayout is the container that init() fills with the WebView
     * it creates in code, and mImgLoading is hidden once a page finishes loading.
     */
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.ll_loading)
    LinearLayout mImgLoading;
    @BindView(R.id.web_layout)
    LinearLayout mWebLayout;
    /**
     * Created in init() rather than inflated, so it stays null until the posted MSG_INIT_UI
     * message has been processed.
     */
    private X5WebView mWebView;
    /**
     * Start page loaded by init() when no notification URL is pending, and reloaded by the page's
     * refreshInfo call.
     */
    private String mUrl = HttpUrl.MAIN_URL;
    private Vibrator mVibrator;
    /**
     * Handler message codes shared by the bridge, background threads and MyHandler; every value is
     * distinct, and the value 1 (finish) is used literally because no constant holds it.
     */
    public static final int MSG_INIT_UI = 15;
    /**
     * Request codes for onActivityResult, separate from the handler codes; 188, the
     * picture-selector code, is written as a literal elsewhere.
     */
    private static final int QR_CODE = 123;
    private static final int SCAN_SIGN_CODE = 124;
    private static final int CLEAR_CACHE = 2;
    private static final int GET_CACHE_SIZE = 3;
    private static final int CHECK_VERSION = 5;
    private static final int GET_VERSION = 6;
    private static final int INTENT_PLAY = 7;
    private static final int INTENT_PLAY_VIDEO = 8;
    private static final int GAME_VIBRATION = 9;
    private static final int INTENT_NEWS = 4;
    private static final int GAME_RING_RIGHT = 10;
    private static final int GAME_RING_WRONG = 11;
    private static final int START_SHAKE = 12;
    private static final int AGAIN_SHAKE = 13;
    private static final int END_SHAKE = 14;
    public static final int INIT_PUSH = 20;
    public static final int WX_LOGIN = 17;
    public static final int WX_SHARE = 18;
    public static final int SCAN_CODE = 16;
    private static final int GET_DATA = 27;
    public static final int LISTEN_BOOK = 21;
    private static final int WECHAT_PAY_FLAG = 26;
    private static final int ALIPAY_FLAG = 24;
    private static final int ALIPAY_RESULT = 25;
    private static final int TO_MALL = 28;
    private static final int TO_LOGIN = 30;
    public static final int TO_APPLETS = 31;
    public static final int INTENT_INFO_DETAIL = 23;
    /**
     * Created once, on the first onResume, and registered or unregistered on each resume and
     * pause.
     */
    private MySensorEventListener mySensorEventListener;
    public static final int CHANGE_CL = 19;
    /**
     * Taken from the "notification_extras" bundle in initView; when it is non-empty, init() loads
     * it instead of mUrl and skips the cookie sync.
     */
    private String mNotificationUrl;
    private SensorManager mSensorManager;
    private Sensor mAccelerometerSensor;
    private MediaPlayer mediaPlayer;
    /**
     * isShake is true while one shake sequence runs and blocks new detections until AGAIN_SHAKE or
     * END_SHAKE clears it; isShakeFinish lets startShake() reach the page once, until the page
     * calls endPrizeJs to reopen it.
     */
    private boolean isShake = false;
    private boolean isShakeFinish = true;
    /**
     * Created in initView with the activity's main-thread looper; every posted message is handled
     * there.
     */
    private MyHandler mHandler;
    /**
     * Parent of the files directory, that is the app's data directory; cache measuring and
     * clearing compare child paths against it plus fixed suffixes.
     */
    private String mAppInstallPath;
    public static final int COMPRESS_BITMAP = 22;
    /**
     * Makes the launch intent's deep link be handled only on the first onPageFinished, not on
     * later page loads.
     */
    private boolean isFirstLoad = true;
    /**
     * Fallback used when the package lookup fails; passed to the update check.
     */
    private String versionName = "1.0.0";
    /**
     * Kept so that a second bind prompt first dismisses the one already shown.
     */
    private Dialog bindDialog;
    private AgreementDialog agreementDialog;
    // 权限设置与说明
    private PermissionSetting mSetting;
    /**
     * Rationale is shown when a permission is asked again after a refusal; mSetting opens the
     * settings screen for permissions that are always denied.
     */
    private RuntimeRationale mRuntimeRationale;
    /**
     * Pending file-input callbacks from the WebView: uploadMessage for the single-Uri
     * openFileChooser forms, uploadMessageAboveL for onShowFileChooser. Each one must be answered
     * once, with null on cancel or denial, and then cleared.
     */
    private ValueCallback<Uri> uploadMessage;// 文件选择回调
    private ValueCallback<Uri[]> uploadMessageAboveL;// 文件选择回调

    /**
     * Triggered through EventBus, which is registered in initView and unregistered in onDestroy;
     * it asks the page to run its toLogin() function, and is ignored until the WebView exists.
     */
    @Subscribe
    public void onEvent(ToLoginEvent event) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:toLogin()");
        }
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // PAN is the default; onPageFinished later switches modes per URL.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop bus delivery, free the media player and vibrator, detach all views,
        // drop queued handler messages so none reaches a destroyed WebView, and only then destroy
        // the WebView.
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mVibrator != null) {
            if (mVibrator.hasVibrator()) {
                mVibrator.cancel();
            }
        }
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        if (mWebLayout != null) {
            mWebLayout.removeAllViews();
        }
        if (mHandler != null) {
            // A null token removes every pending callback and message, including delayed ones such
            // as MSG_INIT_UI.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    /**
     * Each call resets the configuration to defaults, which sets fontScale to 1, so the system
     * font-size setting does not scale this activity's text.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A saved token goes into OkGo's common headers, so every later request carries it,
        // including those that getSignStr reads it back from.
        if (!TextUtils.isEmpty(PrefUtils.getToken())) {
            OkGo.getInstance().getCommonHeaders().put(Const.TTSX_AUTH_TOKEN, PrefUtils.getToken());
        }
        // The device id is generated only once and then read from prefs: "a" plus the SHA-256 of
        // the formatted MAC address, or, without a MAC, of a
        // "model=…|screenHeight=…|screenWidth=…|uuid=…" string built from device values.
        if (TextUtils.isEmpty(PrefUtils.getDeviceId())) {
            String mac = DeviceUtils.getMacAddress(this);
            String sign;
            if (!TextUtils.isEmpty(mac)) {
                sign = SHAUtil.sha256(DeviceUtils.formatMac(mac));
            } else {
                sign = SHAUtil.sha256("model=" + DeviceUtils.getModel() + "|screenHeight=" + ScreenUtils.getScreenHeight() + "|screenWidth=" + ScreenUtils.getScreenWidth() + "|uuid=" + DeviceUtils.getUUID());
            }
            PrefUtils.putDeviceId("a" + sign);
        }
        // Posting with a 10 ms delay runs init() on a later pass of the main loop instead of
        // inside initData.
        mHandler.sendEmptyMessageDelayed(MSG_INIT_UI, 10);
        // The agreement fetch and the version check below run in parallel with the WebView setup;
        // neither waits for the page.
        getAgreementInfo();
        try {
            // versionName feeds UpdateAppUtils in the CHECK_VERSION case; the "1.0.0" fallback
            // keeps the check going if the package lookup fails.
            versionName = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "1.0.0";
            e.printStackTrace();
        }
        // The startup check sends showMsg false, which MyHandler maps to mode 0 of
        // checkLatestVersion; the page's checkVersion bridge call sends true, which maps to mode
        // 1.
        Message message = new Message();
        message.what = CHECK_VERSION;
        Bundle bundle = new Bundle();
        bundle.putBoolean("showMsg", false);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }
    /**
     * Whether version a is later than b, comparing dot-separated numbers ("10" is later than "9").
     */
    static boolean isNewerVersion(String a, String b) {
        // Splits on literal dots and compares segment by segment; a missing segment counts as
        // zero, so "1.2" and "1.2.0" are equal and the result is false.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Non-digits are stripped and "0" is prefixed, so an empty or letters-only segment
            // becomes 0; BigInteger keeps long numbers from overflowing. Example: "1.10" against
            // "1.9" compares 10 with 9 and returns true.
            int c = new java.math.BigInteger("0" + (i < x.length ? x[i].replaceAll("\\D", "") : ""))
                    .compareTo(new java.math.BigInteger("0" + (i < y.length ? y[i].replaceAll("\\D", "") : "")));
            if (c != 0) return c > 0;
        }
        return false;
    }

    /**
     * Requests agreement type 0. On success a dialog appears when the content is non-empty and
     * either no version is stored yet or the server's version is newer than the stored one;
     * failures and server errors show nothing.
     */
    private void getAgreementInfo() {
        OkGo.<HttpBean<AgreementBean>>get(HttpUrl.AGREEMENT)
                .tag(this)
                .params("type",0)
                .execute(new JsonCallbackBase<HttpBean<AgreementBean>>() {
                    @Override
                    public void onSuccess(HttpBean<AgreementBean> loginInfoBeanHttpBean, Call call, Response response) {
                        if (loginInfoBeanHttpBean.getData() != null) {
                            if (!TextUtils.isEmpty(loginInfoBeanHttpBean.getData().getContent())) {
                                String agreementVersion = PrefUtils.getAgreementVersion();
                                // When the stored version is non-empty but the server sends no
                                // version, no dialog appears.
                                if (!TextUtils.isEmpty(agreementVersion)) {
                                    if (!TextUtils.isEmpty(loginInfoBeanHttpBean.getData().getVersion())) {
                                        if (isNewerVersion(loginInfoBeanHttpBean.getData().getVersion(), agreementVersion)) {
                                            showAgreementDialog(loginInfoBeanHttpBean);
                                        }
                                    }
                                } else {
                                    showAgreementDialog(loginInfoBeanHttpBean);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    protected void serverError(String code, String msg, APIException error) {
                    }


                    @Override
                    public void onStart(Request<HttpBean<AgreementBean>, ? extends Request> request) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Replaces any dialog already showing. Closing it exits the whole app, while agreeing records
     * the version so that isNewerVersion can suppress the dialog later.
     */
    private void showAgreementDialog(HttpBean<AgreementBean> loginInfoBeanHttpBean) {
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        if (!TextUtils.isEmpty(loginInfoBeanHttpBean.getData().getContent())) {
            agreementDialog = new AgreementDialog(mContext, loginInfoBeanHttpBean.getData().getContent());
            agreementDialog.setOnCloseListener(new AgreementDialog.OnCloseListener() {
                @Override
                public void onClose(View view) {
                    ActivityManagerUtil.getInstance().appExit();
                    agreementDialog.dismiss();
                }
            });
            agreementDialog.setOnAgreeListener(new AgreementDialog.OnAgreeListener() {
                @Override
                public void onClose(View view) {
                    if (!TextUtils.isEmpty(loginInfoBeanHttpBean.getData().getVersion())) {
                        PrefUtils.setAgreementVersion(loginInfoBeanHttpBean.getData().getVersion());
                    } else {
                        PrefUtils.setAgreementVersion("");
                    }
                    agreementDialog.dismiss();
                }
            });
            agreementDialog.show();
        }
    }

    /**
     * Gallery access needs storage and camera. Granted leads to selectImage; denied answers both
     * pending file callbacks with null so the page's file input finishes, and opens settings if
     * the denial is permanent.
     */
    private void getPermission() {

        AndPermission.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                // 用户拒绝过一次后，再次申请前先说明原因
                .rationale(mRuntimeRationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        selectImage();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(null);
                        }
                        uploadMessage = null;
                        if (uploadMessageAboveL != null) {
                            uploadMessageAboveL.onReceiveValue(null);
                        }
                        uploadMessageAboveL = null;
                        if (AndPermission.hasAlwaysDeniedPermission(WebMainActivity.this, permissions)) {
                            mSetting.showSetting(permissions);
                        }
                    }
                })
                .start();
    }

    private void selectImage() {
        // Multi-select gallery of up to 9 images with a camera button; the result comes back under
        // request code 188, where onActivityResult passes it to the pending file callback.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 只选图片
                .theme(R.style.picture_default_style)// 主题样式
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(false)// 不可预览图片
                .previewVideo(false)// 不可预览视频
                .enablePreviewAudio(false) // 不可播放音频
                .isCamera(true)// 显示拍照按钮
                .isZoomAnim(false)// 关闭列表点击缩放效果
                .enableCrop(false)// 不裁剪
                .compress(false)// 不压缩
                .synOrAsy(true)// 同步压缩
                .glideOverride(160, 160)// glide 加载宽高
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .recordVideoSecond(600)// 视频录制秒数
                .forResult(188);// onActivityResult 的请求码
    }
    private void openCamera(int type){
        // Camera capture in single-selection mode for the given media type; it uses the same
        // request code 188, so its result takes the same file-callback path as the gallery.
        PictureSelector.create(this)
                .openCamera(type)
                .theme(R.style.picture_default_style)// 主题样式
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 单选
                .previewImage(true)// 可预览图片
                .previewVideo(true)// 可预览视频
                .enablePreviewAudio(true) // 可播放音频
                .isCamera(true)// 显示拍照按钮
                .isZoomAnim(false)// 关闭列表点击缩放效果
                .enableCrop(false)// 不裁剪
                .compress(false)// 不压缩
                .synOrAsy(true)// 同步压缩
                .glideOverride(160, 160)// glide 加载宽高
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);// onActivityResult 的请求码
    }
    /**
     * After the camera is granted, opens the ZXing capture screen with the options below; the
     * decoded text returns under QR_CODE and goes to the page's appcall().
     */
    private void getScanCodePermission() {

        AndPermission.with(this)
                .permission(Manifest.permission.CAMERA)
                // 用户拒绝过一次后，再次申请前先说明原因
                .rationale(mRuntimeRationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent = new Intent(WebMainActivity.this, CaptureActivity.class);
                        // 扫码界面配置：相册、提示音、震动、扫描框颜色等
                        ZxingConfig config = new ZxingConfig();
                        config.setShowAlbum(false);
                        config.setPlayBeep(false);
                        config.setShake(true);
                        config.setDecodeBarCode(true);
                        config.setReactColor(R.color.colorWhite);// 扫描框四个角的颜色
                        config.setFrameLineColor(R.color.colorWhite);// 扫描框边框颜色
                        config.setScanLineColor(R.color.colorWhite);// 扫描线的颜色
                        config.setFullScreenScan(false);// 只在扫描框中扫描
                        intent.putExtra("zxingConfig", config);
                        startActivityForResult(intent, QR_CODE);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(WebMainActivity.this, permissions)) {
                            mSetting.showSetting(permissions);
                        }
                    }
                })
                .start();
    }
    /**
     * Decodes the string as standard Base64 and then as an image; BitmapFactory returns null when
     * the bytes are not an image, and Base64.decode throws on malformed input.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Runs the image download off the main thread, then hands off to MyHandler. A WX_SHARE message
     * is always sent, even when download or decoding fails; in that case obj stays null and the
     * share goes out without a thumbnail.
     */
    public void compressBitMap(String url, String imgUrl, String title, String description, int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = WX_SHARE;
                try {
                    byte[] htmlByteArray = Util.getHtmlByteArray(imgUrl);
                    Bitmap decoded = null;
                    if (htmlByteArray.length > 0) {
                        decoded = BitmapFactory.decodeByteArray(htmlByteArray, 0, htmlByteArray.length);
                    }
                    if (decoded != null) {
                        // Scales to a THUMB_SIZE square regardless of aspect ratio; the source is
                        // recycled only when createScaledBitmap returned a new bitmap, because it
                        // can return the same instance when no scaling is needed.
                        message.obj = Bitmap.createScaledBitmap(decoded, WxShareUtils.THUMB_SIZE, WxShareUtils.THUMB_SIZE, true);
                        if (message.obj != decoded) {
                            decoded.recycle();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", title);
                bundle.putString("description", description);
                bundle.putInt("type", type);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1; after an IOException it returns
     * whatever was copied so far. The stream is not closed here, so the caller must close it.
     */
    public static byte[] readInputStream(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream.toByteArray();
    }


    private void init() {
        // Created in code and added to mWebLayout below, so there is one WebView per activity
        // instance.
        mWebView = new X5WebView(this, null);
        // The extension is non-null only when the X5 core is in use; the video parameters are then
        // applied through its misc-method channel.
        if (mWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);// 标准全屏
            data.putBoolean("supportLiteWnd", false);// 关闭小窗
            data.putInt("DefaultVideoScreen", 1);// 以页面内开始播放
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
        mWebLayout.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
                if (!NetworkUtils.checkNetwork(mContext)) {
                    showNoNetwork();
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                mImgLoading.setVisibility(View.GONE);
                showContent();
                LoadingDialog.dismissLoadingDialog();
                if (isFirstLoad) {
                    isFirstLoad = false;
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        // A link needs a host and a query string, and only a non-empty "query"
                        // parameter opens NewsDetailActivity. Example: query "abc" and type "1"
                        // give "abc&type=1"; with no type parameter it becomes "abc&type=null".
                        if (!TextUtils.isEmpty(uri.getHost()) && !TextUtils.isEmpty(uri.getQuery())) {
                            String query = uri.getQueryParameter("query");
                            String type = uri.getQueryParameter("type");
                            if (!TextUtils.isEmpty(query)) {
                                NewsDetailActivity.intentTo(WebMainActivity.this, query + "&type=" + type, 0);
                            }
                        }
                    }
                }
                // Only pages whose URL contains /integral/exchange get RESIZE; every other page,
                // /course/detail included, uses PAN.
                if (url.contains("/course/detail")) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                } else if (url.contains("/integral/exchange")) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return false;
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            // State for the fullscreen video swap: the WebView being replaced, the X5 callback to
            // notify on exit, and the video view that is put in its place.
            View myNormalView;
            IX5WebChromeClient.CustomViewCallback callback;
            View myVideoView;

            @Override
            public boolean onJsConfirm(WebView arg0, String arg1, String arg2, JsResult arg3) {
                return super.onJsConfirm(arg0, arg1, arg2, arg3);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // 按子 view 数量隐藏播放器的部分控件
                List<View> views = getAllChildViews(view);
                // Flattens the player's view tree depth first and, for three exact tree sizes,
                // hides fixed index ranges: 38 views hide 15–17 and 26–37, 35 views hide 12–14 and
                // 23–34, 36 views hide 13–15 and 24–35. Any other size hides nothing.
                if (views.size() == 38) {
                    for (int i = 0; i < views.size(); i++) {
                        LogUtils.d(i + "ClassName: " + views.get(i).getClass().getName().toString());
                    }
                    for (int i = 15; i < 18; i++) {
                        views.get(i).setVisibility(View.INVISIBLE);
                    }
                    for (int i = 26; i < 30; i++) {
                        views.get(i).setVisibility(View.INVISIBLE);
                    }
                    for (int i = 30; i < 38; i++) {
                        views.get(i).setVisibility(View.INVISIBLE);
                    }
                } else if (views.size() == 35) {
                    for (int i = 0; i < views.size(); i++) {
                        LogUtils.d(i + "ClassName: " + views.get(i).getClass().getName().toString());
                    }
                    for (int i = 12; i < 15; i++) {
                        views.get(i).setVisibility(View.INVISIBLE);
                    }
                    for (int i = 23; i < 27; i++) {
                        views.get(i).setVisibility(View.INVISIBLE);
                    }
                    for (int i = 27; i < 35; i++) {
                        views.get(i).setVisibility(View.INVISIBLE);
                    }
                } else if (views.size() == 36) {
                    for (int i = 0; i < views.size(); i++) {
                        LogUtils.d(i + "ClassName: " + views.get(i).getClass().getName().toString());
                    }
                    for (int i = 13; i < 16; i++) {
                        views.get(i).setVisibility(View.INVISIBLE);
                    }
                    for (int i = 24; i < 28; i++) {
                        views.get(i).setVisibility(View.INVISIBLE);
                    }
                    for (int i = 28; i < 36; i++) {
                        views.get(i).setVisibility(View.INVISIBLE);
                    }
                }
                // Landscape is forced first; onHideCustomView returns to portrait.
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
                // 1. Stash the current state
                myNormalView = mWebView;
                // 2. Stash the custom view callback
                callback = customViewCallback;
                // 3. Add the custom view to the view hierarchy
                ViewGroup parent = (ViewGroup) myNormalView.getParent();
                // The video view takes the WebView's slot in the same parent, and onHideCustomView
                // swaps them back.
                parent.removeView(myNormalView);
                parent.addView(view);
                myVideoView = view;
            }

            @Override
            public void onHideCustomView() {
                // Notifies X5 once, clears the callback so a repeated hide does not notify it
                // again, and puts the WebView back in the video view's place.
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup parent = (ViewGroup) myVideoView.getParent();
                    parent.removeView(myVideoView);
                    parent.addView(myNormalView);
                }
            }

            @Override
            public boolean onJsAlert(WebView arg0, String arg1, String arg2, JsResult arg3) {
                return super.onJsAlert(null, arg1, arg2, arg3);
            }


            // 文件选择回调，先申请权限再打开相册
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                getPermission();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                getPermission();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                getPermission();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = uploadMsg;
                getPermission();
                // Returning true tells the WebView that the callback will be answered, which makes
                // onActivityResultAboveL responsible for it.
                return true;
            }
        });

        WebSettings webSetting = mWebView.getSettings();
        //支持文件读写等
        webSetting.setAllowFileAccess(true);
        // NARROW_COLUMNS together with a wide viewport and zoom support set how pages without a
        // mobile layout are fitted.
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 支持缩放
        webSetting.setSupportZoom(true);
        // 支持缩放、设置缩放控件
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        //不允许多窗口
        webSetting.setSupportMultipleWindows(false);
        //开启Application Cache功能
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        //开启Javascript支持
        webSetting.setJavaScriptEnabled(true);
        //允许定位
        webSetting.setGeolocationEnabled(true);
        // 不使用缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Long.MAX_VALUE removes the size cap on the app cache. getDir adds an "app_" prefix, so
        // these settings create app_appcache, app_databases and app_geolocation, which
        // clearWebViewCache later matches by path.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        String appCachePath = getDir("appcache", Context.MODE_PRIVATE).getPath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Page scripts reach JsInterface as window.AndroidWebView; only methods annotated
        // @JavascriptInterface are callable.
        mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");

        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        // Uses the android.webkit constant on the X5 settings, allowing some HTTP content on HTTPS
        // pages.
        webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        //清空一次缓存
        clearWebViewCacheInit();

        // Cache and history are cleared before the first load. The notification URL is loaded as
        // given, while the main URL first gets the screen-size cookies from syncCookie.
        if (NetworkUtils.checkNetwork(mContext)) {
            if (!TextUtils.isEmpty(mNotificationUrl)) {
                mWebView.loadUrl(mNotificationUrl);
            } else {
                syncCookie(mContext, mUrl);
                mWebView.loadUrl(mUrl);
            }
        } else {
            showNoNetwork();
        }
    }

    /**
     * Reuses one MediaPlayer for both sounds: reset, then set the source to the right.wav asset,
     * then prepare synchronously and start. The asset descriptor is closed in finally whether or
     * not playback started.
     */
    public void playRingRight() {
        AssetManager assetManager = App.getApp().getAssets();
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();
        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = assetManager.openFd("right.wav");
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as playRingRight but with the tock.wav asset; the second reset leaves the player
     * in its idle state before setDataSource.
     */
    public void playRing() {
        AssetManager assetManager = App.getApp().getAssets();
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();
        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = assetManager.openFd("tock.wav");
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sums only the cache, app_webview, app_appcache and app_x5webview subfolders of the data
     * directory and formats the total. Returns "0.0M" when the path is not a directory, is empty,
     * or when any exception occurs.
     */
    private String getFileSize() {
        String folderSize = "0.0M";
        try {
            File file = new File(mAppInstallPath);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    return folderSize;
                }
                long total = 0;
                for (File file1 : files) {
                    if (file1.getAbsolutePath().equals(mAppInstallPath + "/cache")
                            || file1.getAbsolutePath().equals(mAppInstallPath + "/app_webview")
                            || file1.getAbsolutePath().equals(mAppInstallPath + "/app_appcache")
                            || file1.getAbsolutePath().equals(mAppInstallPath + "/app_x5webview")) {
                        DataCleanManager.getTotalCacheSize(mContext);
                        total += DataCleanManager.getFolderSize(file1);
                    }
                }
                folderSize = DataCleanManager.getFormatSize(total);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return folderSize;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // EventBus throws if an object registers twice, hence the isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //硬件加速
        try {
            // Hardware acceleration is requested for the window; any failure is ignored and the
            // activity continues without it.
            if (Build.VERSION.SDK_INT >= 11) {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }

        mAppInstallPath = getApplicationContext().getFilesDir().getParent();

        mVibrator = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);

        // Created here on the main thread; initData posts to it, so this has to run first.
        mHandler = new MyHandler(this);
        mSetting = new PermissionSetting(this);
        mRuntimeRationale = new RuntimeRationale();
        // Present when the activity is opened from a push notification; init() loads its "mUrl" in
        // place of the start page.
        Bundle bundleExtra = getIntent().getBundleExtra("notification_extras");
        if (bundleExtra != null) {
            mNotificationUrl = bundleExtra.getString("mUrl");
            LogUtils.e("notification_extras", mUrl);
        }
        // Tells the page the keyboard state: setKeyBoard('1') when shown and setKeyBoard('2') when
        // hidden; ignored before init() creates the WebView.
        SoftKeyBoardListener.setListener(mContext, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //键盘展示
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:setKeyBoard('1')");
                }
            }

            @Override
            public void keyBoardHide(int height) {
                //键盘收起
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:setKeyBoard('2')");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sensor manager, accelerometer and listener are looked up once; devices without an
        // accelerometer never register, so shaking does nothing there.
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mySensorEventListener = new MySensorEventListener();
        }
        if (mAccelerometerSensor != null) {
            // Registered on each resume and unregistered in onPause, so shakes are detected only
            // while the activity is in the foreground.
            mSensorManager.registerListener(mySensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
        }
        // A stored WeChat authorization code is exchanged once and then cleared, so a later resume
        // does not send it again.
        if (!TextUtils.isEmpty(PrefUtils.getWxCode())){
            getAccessToken(PrefUtils.getWxCode());
            PrefUtils.setWxCode("");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mySensorEventListener);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which the deep-link check below reads.
        setIntent(intent);
        // Deep link: if the current page URL already contains the query, cookies are refreshed and
        // the page reloaded; otherwise the query, with "&type=" appended, opens in
        // NewsDetailActivity. Nothing happens when the WebView has no history yet.
        Uri uri = getIntent().getData();
        if (uri != null) {
            if (!TextUtils.isEmpty(uri.getHost()) && !TextUtils.isEmpty(uri.getQuery())) {
                String query = uri.getQueryParameter("query");
                String type = uri.getQueryParameter("type");
                if (!TextUtils.isEmpty(query)) {
                    if (mWebView != null) {
                        WebBackForwardList list = mWebView.copyBackForwardList();
                        if (list != null && list.getSize() != 0) {
                            if (list.getCurrentItem().getUrl().contains(query)) {
                                syncCookie(mContext, query);
                                mWebView.reload();
                            } else {
                                NewsDetailActivity.intentTo(this, query + "&type=" + type, 0);
                            }
                        }
                    }
                }
            }
        }
        // The "mUrl" extra (set by intentTo with type 2) reloads the page when it equals the
        // current URL. Otherwise news/detail, innovate and announcementIn URLs open
        // NewsDetailActivity in mode 1, and any other URL goes to the page's toNoticeDetail().
        if (mWebView != null) {
            if (intent != null) {
                if (!TextUtils.isEmpty(intent.getStringExtra("mUrl"))) {
                    WebBackForwardList list = mWebView.copyBackForwardList();
                    if (list != null && list.getSize() != 0) {
                        if (list.getCurrentItem().getUrl().equals(intent.getStringExtra("mUrl"))) {
                            syncCookie(mContext, intent.getStringExtra("mUrl"));
                            mWebView.reload();
                        } else {
                            String mUrl = intent.getStringExtra("mUrl");
                            syncCookie(mContext, mUrl);
                            if (mUrl.contains("news/detail") || mUrl.contains("innovate") || mUrl.contains("announcementIn")) {
                                NewsDetailActivity.intentTo(this, mUrl, 1);
                            } else {
                                // JSONObject.quote adds double quotes and escapes the URL, so it
                                // forms a valid JavaScript string literal.
                                mWebView.loadUrl("javascript:toNoticeDetail(" + JSONObject.quote(mUrl) + ")");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The string "logout" acts as a sentinel that deletes the alias and clears the tags; any other
     * name becomes both the alias and a single tag. Every call uses sequence 0.
     */
    private void initJPush(final String username) {
        Set<String> set = new HashSet<>();
        set.add(username);
        if (username.equals("logout")) {
            JPushInterface.deleteAlias(this, 0);
            JPushInterface.cleanTags(this, 0);
        } else {
            JPushInterface.addTags(this, 0, set);
            JPushInterface.setAlias(this, 0, username);
        }
    }

    /**
     * Sends the WeChat code to the server and passes the returned string to the page's
     * setOpenId(); an empty result or a server error is dropped.
     */
    private void getAccessToken(String code) {
        OkGo.<HttpBean<String>>get(HttpUrl.GET_ACCESS_TOKEN).tag(this)
                .params("code", code)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallbackBase<HttpBean<String>>() {
                    @Override
                    public void onSuccess(HttpBean<String> stringHttpBean, Call call, Response response) {
                        if (mWebView != null) {
                            if (!TextUtils.isEmpty(stringHttpBean.getData())) {
                                mWebView.loadUrl("javascript:setOpenId('" + stringHttpBean.getData() + "')");
                            }
                        }
                    }

                    @Override
                    protected void serverError(String code, String msg, APIException error) {
                    }
                });
    }

    /**
     * Counts a shake when any axis reading exceeds 17 in absolute value while no shake is in
     * progress. Example: (3.0, 18.2, 9.8) qualifies through y, while resting flat at about 9.8 on
     * z does not.
     */
    private class MySensorEventListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {//加速度传感器
                float[] values = event.values;
                float x = values[0]; // x轴方向的重力加速度，向右为正
                float y = values[1]; // y轴方向的重力加速度，向前为正
                float z = values[2]; // z轴方向的重力加速度，向上为正
                //任一方向的加速度超过17即视为摇动手机
                if (((Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17)) && !isShake) {
                    // Set on the sensor thread before the worker starts, so further readings are
                    // ignored until AGAIN_SHAKE clears the flag about 500 ms later.
                    isShake = true;
                    //开一个线程，500毫秒后再次震动并将isShake设置为false
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // START_SHAKE vibrates and may trigger startShake(); half a second
                                // later AGAIN_SHAKE vibrates again and reopens detection. The last
                                // sleep only delays the thread's end.
                                mHandler.obtainMessage(START_SHAKE).sendToTarget();
                                Thread.sleep(500);
                                mHandler.obtainMessage(AGAIN_SHAKE).sendToTarget();
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }.start();
                }
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    /**
     * Shows the exit dialog when there is no back history or when the current URL is one of the
     * four home-like paths under MAIN_URL; otherwise the page's goBackForAndroid() handles
     * navigation, not the WebView's own history.
     */
    private void backEvent() {
        if (mWebView.canGoBack()) {
            WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
            if (mWebBackForwardList != null && mWebBackForwardList.getSize() > 0) {
                if (mWebView.copyBackForwardList().getCurrentItem() != null) {
                    if (mWebBackForwardList.getCurrentItem().getUrl().contains(HttpUrl.MAIN_URL + "/center") ||
                            mWebBackForwardList.getCurrentItem().getUrl().contains(HttpUrl.MAIN_URL + "/home/index") ||
                            mWebBackForwardList.getCurrentItem().getUrl().contains(HttpUrl.MAIN_URL + "#/index") ||
                            mWebBackForwardList.getCurrentItem().getUrl().contains(HttpUrl.MAIN_URL + "/index")) {
                        showExitDialog();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:goBackForAndroid()");
                            }
                        });
                    }
                } else {
                    showExitDialog();
                }
            } else {
                showExitDialog();
            }
        } else {
            showExitDialog();
        }
    }

    /**
     * isBind 2 selects the second message and any other value the first; confirming calls
     * bindDevice for the decrypted user id from login.
     */
    private void showBindDialog(int isBind, String userId) {
        String msg = getString(R.string.bind_msg_1);
        if (isBind == 2) {
            msg = getString(R.string.bind_msg_2);
        }
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }
        bindDialog = new CommonDialog2(mContext, R.style.CommonDialog, msg,
                new CommonDialog2.OnCloseListener() {
                    @Override
                    public void onClick(CommonDialog2 dialog, boolean confirm) {
                        bindDialog.dismiss();
                        if (confirm) {
                            bindDevice(userId);
                            dialog.dismissDialog();
                        } else {
                            dialog.dismissDialog();
                        }
                    }
                }).setTitle(getString(R.string.common_dialog_title))
                .setPositiveButton(getString(R.string.bind_confirm))
                .setNegativeButton(getString(R.string.bind_cancel));
        bindDialog.show();
    }

    /**
     * Sends a fresh 32-character random value in one header and, in another, its signature from
     * getSignStr with empty data. On code "200" the user id is stored AES-encrypted with the app
     * constants; otherwise the server's msg is shown.
     */
    private void bindDevice(String userId) {
        String random = EncryptUtils.getRandomStr(32);
        HttpHeaders headers = new HttpHeaders();
        headers.put("ttsxsjzc", random);
        headers.put("ttsxbwqm", getSignStr("", random));
        OkGo.<String>post(HttpUrl.BIND_DEVICE).tag(mContext).headers(headers).cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        if (!TextUtils.isEmpty(response.body())) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response.body());
                                if (!TextUtils.isEmpty(jsonObject.optString("code")) && jsonObject.optString("code").equals("200")) {
                                    if (!TextUtils.isEmpty(userId)) {
                                        try {
                                            PrefUtils.setUserId(AESUtil.encrypt(userId, Const.AES_KEY, Const.AES_IV));
                                            ToastUtils.showLongToast(getString(R.string.bind_success));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (!TextUtils.isEmpty(jsonObject.optString("msg"))) {
                                    ToastUtils.showLongToast(jsonObject.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        if (!TextUtils.isEmpty(response.body())) {
                            ToastUtils.showLongToast(response.body());
                        }
                    }
                });
    }

    /**
     * Confirming finishes every tracked activity and then kills the process, so nothing keeps
     * running in the background.
     */
    private void showExitDialog() {
        new CommonDialog2(mContext, R.style.CommonDialog,
                getString(R.string.exit_dialog_msg),
                new CommonDialog2.OnCloseListener() {
                    @Override
                    public void onClick(CommonDialog2 dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismissDialog();
                            ActivityManagerUtil.getInstance().finishAllActivity();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } else {
                            dialog.dismissDialog();
                        }
                    }
                }).setTitle(getString(R.string.common_dialog_title))
                .setPositiveButton(getString(R.string.exit_dialog_confirm))
                .setNegativeButton(getString(R.string.exit_dialog_cancel))
                .showDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and sent to backEvent; other keys use the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backEvent();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Type 1 puts the data in the "code" extra and type 2 in "mUrl", which onNewIntent reads; any
     * other type starts the activity with no extra.
     */
    public static void intentTo(Activity activity, int type, String data) {
        Intent intent = new Intent(activity, WebMainActivity.class);

        if (type == 1) {
            intent.putExtra("code", data);
        }
        else if (type == 2) {
            intent.putExtra("mUrl", data);
        }
        activity.startActivity(intent);
    }

    /**
     * Holds the activity through a WeakReference and reads it back in each handleMessage call;
     * many cases use mActivity instead, the same instance cached when the handler was built.
     */
    private static class MyHandler extends Handler {
        private WeakReference<WebMainActivity> mReference;
        private WebMainActivity mActivity;

        public MyHandler(WebMainActivity activity) {
            mReference = new WeakReference<>(activity);
            if (mReference != null) {
                mActivity = mReference.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WebMainActivity activity = mReference.get();
            switch (msg.what) {
                // Code 1 comes from the page's finish() bridge call.
                case 1:
                    activity.finish();
                    break;
                case CLEAR_CACHE:
                    activity.clearWebViewCache();
                    break;
                case GET_CACHE_SIZE:
                    activity.getFileSize();
                    break;
                case INTENT_NEWS:
                    // obj carries the URL string from intentToNews.
                    String url = msg.obj.toString();
                    NewsDetailActivity.intentTo(activity, url, 0);
                    break;
                case CHECK_VERSION:
                    // Skipped while offline; the Bundle's showMsg flag chooses mode 1 (page
                    // request) or mode 0 (startup).
                    if (NetworkUtils.checkNetwork(activity.mContext)) {
                        boolean showMsg = msg.getData().getBoolean("showMsg");
                        if (showMsg) {
                            new UpdateAppUtils().checkLatestVersion(activity, 1, activity.versionName);
                        } else {
                            new UpdateAppUtils().checkLatestVersion(activity, 0, activity.versionName);
                        }
                    }
                    break;
                case INTENT_PLAY:
                    // PlayActivity takes title first, while PlayVideoActivity below takes the URL
                    // first; the Bundle keys are the same for both.
                    String title = msg.getData().getString("title");
                    String htmlParam = msg.getData().getString("url");
                    PlayActivity.intentTo(activity, title, htmlParam);
                    break;
                case INTENT_PLAY_VIDEO:
                    String htmlParam_ = msg.getData().getString("url");
                    String title_ = msg.getData().getString("title");
                    PlayVideoActivity.intentTo(activity, htmlParam_, title_);
                    break;
                case GAME_VIBRATION:
                    // Both branches vibrate for 300 ms, so the ringer vibrate setting does not
                    // change the result.
                    AudioManager audioManager = (AudioManager) App.getInstance().getSystemService(AUDIO_SERVICE);
                    ((AudioManager) App.getInstance().getSystemService(AUDIO_SERVICE)).getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
                    if (audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_OFF) {
                        mActivity.mVibrator.vibrate(300);
                    } else {
                        mActivity.mVibrator.vibrate(300);
                    }
                    break;
                case GAME_RING_WRONG:
                    mActivity.playRing();
                    break;
                case GAME_RING_RIGHT:
                    mActivity.playRingRight();
                    break;
                case START_SHAKE:
                    // Every detected shake vibrates, but startShake() is sent to the page only
                    // while isShakeFinish is true; it then stays closed until endPrizeJs.
                    mActivity.mVibrator.vibrate(300);
                    if (mActivity.isShakeFinish) {
                        mActivity.isShakeFinish = false;
                        mActivity.mWebView.loadUrl("javascript:startShake()");
                    }
                    break;
                case AGAIN_SHAKE:
                    mActivity.mVibrator.vibrate(300);
                    mActivity.isShake = false;
                    break;
                case END_SHAKE:
                    mActivity.isShake = false;
                    break;
                case MSG_INIT_UI:
                    mActivity.init();
                    break;
                case SCAN_CODE:
                    mActivity.getScanCodePermission();
                    break;
                case WX_LOGIN:
                    // Without WeChat installed, a toast is shown and no auth request is sent; the
                    // state string is sent with the request.
                    if (!App.getmWXAPI().isWXAppInstalled()) {
                        ToastUtils.showShortToast(mActivity.getString(R.string.payment_un_install_wechat));
                        return;
                    }
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "bqu_wx_login";
                    App.getmWXAPI().sendReq(req);
                    break;
                case WX_SHARE:
                    // obj is the thumbnail from compressBitMap, or null when the page gave no
                    // image or the download failed; type defaults to 1.
                    if (!App.getmWXAPI().isWXAppInstalled()) {
                        ToastUtils.showShortToast(mActivity.getString(R.string.payment_un_install_wechat));
                        return;
                    }
                    //微信分享
                    WxShareUtils.shareWeb(mActivity, Const.WEIXIN_APP_ID, msg.getData().getString("url"),
                            msg.getData().getString("title"), msg.getData().getString("description"),
                            (Bitmap) msg.obj, msg.getData().getInt("type", 1));
                    break;
                case CHANGE_CL:
                    Eyes.setImmersiveStatusBar(mActivity, msg.getData().getBoolean("dark", false));
                    break;
                case INIT_PUSH:
                    mActivity.initJPush(msg.getData().getString("username"));
                    break;
                case LISTEN_BOOK:
                    BookCategoryActivity.intentTo(mActivity.mContext);
                    break;
                case COMPRESS_BITMAP:
                    // Coming from wxShare with an image URL: the data is handed to compressBitMap,
                    // which posts WX_SHARE once the thumbnail is ready.
                    String urlC = msg.getData().getString("url");
                    String imgUrlC = msg.getData().getString("imgUrl");
                    String titleC = msg.getData().getString("title");
                    String descriptionC = msg.getData().getString("description");
                    int typeC = msg.getData().getInt("type", 1);
                    mActivity.compressBitMap(urlC, imgUrlC, titleC, descriptionC, typeC);
                    break;
                case INTENT_INFO_DETAIL:
                    // obj carries a URL from intentToWebDetail that did not match the special case
                    // there.
                    String url_ = msg.obj.toString();
                    WebDetailActivity.intentTo(activity, url_, "详情");
                    break;
                case WECHAT_PAY_FLAG:
                    // Empty order info is dropped here, so the payment SDKs are never called with
                    // nothing.
                    if (!TextUtils.isEmpty(msg.getData().getString("orderInfo"))) {
                        activity.weChatPay(msg.getData().getString("orderInfo"));
                    }
                    break;
                case ALIPAY_FLAG:
                    if (!TextUtils.isEmpty(msg.getData().getString("orderInfo"))) {
                        activity.ALIPAY(msg.getData().getString("orderInfo"));
                    }
                    break;
                case ALIPAY_RESULT:
                    // obj is the map from PayTask.payV2 posted by ALIPAY. A toast explains every
                    // status other than 9000, and the page is then told with status 1 and the
                    // result string in every case.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    LogUtils.e(payResult.getResult());
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 9000 代表支付成功，其余状态给出提示
                    if (!TextUtils.equals(resultStatus, "9000")) {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showLongToast("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            ToastUtils.showLongToast("订单支付失败");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.showLongToast("取消支付");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtils.showLongToast("网络连接出错");
                        } else if (TextUtils.equals(resultStatus, "6004")) {
                            ToastUtils.showLongToast("请到订单界面查询支付结果");
                        } else {
                            ToastUtils.showLongToast("支付失败");
                        }
                    }
                    activity.getPayResult(1, resultInfo.toString());
                    break;
                case TO_MALL:
                    MallActivity.intentTo(mActivity, msg.getData().getString("mallUrl"),
                            msg.getData().getString("token"), msg.getData().getString("systemId"));
                    break;
                case TO_LOGIN:
                    // Both credentials present means an explicit login with the page's type;
                    // otherwise login("", "", "3") runs the saved-user auto-login path.
                    if (!TextUtils.isEmpty(msg.getData().getString("userNameOrPhone")) && !TextUtils.isEmpty(msg.getData().getString("pwdOrCode"))) {
                        activity.login(msg.getData().getString("userNameOrPhone"),
                                msg.getData().getString("pwdOrCode"),
                                msg.getData().getString("type"));
                    } else {
                        activity.login("", "", "3");
                    }
                    break;
                case TO_APPLETS:
                    // Creates a WeChat API instance on each launch, with the app id, the
                    // mini-program user name from the page, and the release build.
                    IWXAPI api = WXAPIFactory.createWXAPI(activity.mContext, Const.WEIXIN_APP_ID);
                    WXLaunchMiniProgram.Req req_ = new WXLaunchMiniProgram.Req();
                    req_.userName = msg.getData().getString("sysId"); // 小程序原始id
                    req_.path = "";          // 拉起小程序首页
                    req_.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
                    api.sendReq(req_);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both scan codes pass the trimmed text to the page's appcall(); quoting it with
        // JSONObject.quote keeps any quotes or newlines in the scan from breaking the script.
        switch (requestCode) {
            case QR_CODE:
                if (data != null) {
                    String content = data.getStringExtra("codedContent");
                    if (!TextUtils.isEmpty(content)) {
                        content = content.trim();
                        mWebView.loadUrl("javascript:appcall(" + JSONObject.quote(content) + ")");
                    }
                }
                break;
            case SCAN_SIGN_CODE:
                if (data != null) {
                    String content = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(content)) {
                        content = content.trim();
                        mWebView.loadUrl("javascript:appcall(" + JSONObject.quote(content) + ")");
                    }
                }
                break;
            case 188://相册/拍照选择
                // When neither callback is pending, the selection is ignored. The newer callback
                // gets every picked file; the older one gets only the first file's path parsed as
                // a Uri, or null when nothing was picked.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (uploadMessage == null && uploadMessageAboveL == null) {
                    break;
                }
                Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
                if (uploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, data, selectList);
                } else if (uploadMessage != null) {

                    if (selectList != null && selectList.size() > 0) {
                        Uri uri = Uri.parse(((LocalMedia) selectList.get(0)).getPath());
                        uploadMessage.onReceiveValue(uri);
                    } else {
                        uploadMessage.onReceiveValue(null);
                    }
                    uploadMessage = null;
                }
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent, List<LocalMedia> selectList) {
        // Answers the array callback exactly once. Success with data delivers FileProvider URIs,
        // or null when the list is empty; a cancel or missing data delivers null.
        if (requestCode != 188 || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                if (selectList != null && selectList.size() > 0) {
                    results = new Uri[selectList.size()];
                    for (int i = 0; i < selectList.size(); i++) {
                        File file = new File(((LocalMedia) selectList.get(i)).getPath());
                        // The authority is the package name plus ".provider" and has to match the
                        // provider declared for the app, or getUriForFile throws.
                        Uri uri = FileProvider.getUriForFile(this, mContext.getPackageName() + ".provider", file);
                        results[i] = uri;
                    }
                }
                uploadMessageAboveL.onReceiveValue(results);
            } else {
                uploadMessageAboveL.onReceiveValue(null);
            }
        } else {
            uploadMessageAboveL.onReceiveValue(null);
        }
        uploadMessageAboveL = null;
    }

    //清除WebView缓存
    public void clearWebViewCache() {
        // Deletes eight known data subfolders: the four WebView caches, the getDir folders for the
        // database and geolocation paths, plus files and databases. With an empty data directory
        // it reports "0.0M" right away and skips the WebView clearing below.
        File file = new File(mAppInstallPath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();

            if (files == null || files.length == 0) {
                file.delete();
                mWebView.loadUrl("javascript:cacheSizeCallback('" + "0.0M" + "')");
                return;
            }

            for (File file1 : files) {
                if (file1.getAbsolutePath().equals(mAppInstallPath + "/app_x5webview")
                        || file1.getAbsolutePath().equals(mAppInstallPath + "/cache")
                        || file1.getAbsolutePath().equals(mAppInstallPath + "/app_webview")
                        || file1.getAbsolutePath().equals(mAppInstallPath + "/app_appcache")
                        || file1.getAbsolutePath().equals(mAppInstallPath + "/app_databases")
                        || file1.getAbsolutePath().equals(mAppInstallPath + "/app_geolocation")
                        || file1.getAbsolutePath().equals(mAppInstallPath + "/files")
                        || file1.getAbsolutePath().equals(mAppInstallPath + "/databases")) {
                    DataCleanManager.deleteFolderFile(file1.getAbsolutePath(), false);
                }
            }
        }
        //清除网页访问留下的缓存
        mWebView.clearCache(true);
        //清除当前webview访问的历史记录
        mWebView.clearHistory();
        //清除页内查找的高亮
        mWebView.clearMatches();
        // After the folders, the WebView's own cache, history, find highlights, its two databases
        // and the cache directory are cleared; the remaining size from getFileSize is then sent to
        // the page's cacheSizeCallback().
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //清除缓存文件系统
        DataCleanManager.delete(mContext.getCacheDir().getAbsoluteFile());

        String folderSize = getFileSize();

        mWebView.loadUrl("javascript:cacheSizeCallback('" + folderSize + "')");
    }

    //清除WebView缓存
    public void clearWebViewCacheInit() {
        //清除网页访问留下的缓存
        mWebView.clearCache(true);
        //清除当前webview访问的历史记录
        mWebView.clearHistory();
        //清除页内查找的高亮
        mWebView.clearMatches();
        // Runs from init() before the first load: it clears the WebView cache, history, find
        // highlights, databases and cache directory, but leaves the data subfolders and does not
        // call back the page.
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //清除缓存文件系统
        DataCleanManager.delete(mContext.getCacheDir().getAbsoluteFile());
    }

    /**
     * Writes two cookies scoped to the URL's host with path "/": status_bar_height and
     * screen_height. Example: a 63 px status bar gives
     * "status_bar_height=63;domain=<host>;path=/". A relative or malformed URL throws inside the
     * try and no cookies are set.
     */
    public void syncCookie(Context context, String url) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String cookieStr = cookieManager.getCookie(url);
            URL mUrl = new URL(url);
            String cookieValueHeight = String.format("%s=%s", "status_bar_height", StatusBarUtil.getStatusBarHeight(this));
            String cookieDomainHeight = String.format(";domain=%s", mUrl.getHost());
            String cookiePathHeight = String.format(";path=%s", "/");
            String cookieValue = String.format("%s=%s", "screen_height", ScreenUtils.getScreenHeight() + "");
            String cookieDomain = String.format(";domain=%s", mUrl.getHost());
            String cookiePath = String.format(";path=%s", "/");
            cookieManager.setCookie(url, cookieValueHeight + cookieDomainHeight + cookiePathHeight);
            cookieManager.setCookie(url, cookieValue + cookieDomain + cookiePath);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {

        }
    }

    //获取ViewGroup下的所有子view
    public List<View> getAllChildViews(View view) {
        // Walks the tree depth first, listing each child before its descendants; a non-ViewGroup
        // returns an empty list. Example: a root with children A(B, C) and D gives [A, B, C, D].
        List<View> allchildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                //再次 调用本身（递归）
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }


    /**
     * Exposed to the page as AndroidWebView. Getter-style methods compute and return directly,
     * while most action methods post to mHandler so that UI and SDK work runs on the main looper.
     */
    @Keep
    private class JsInterface {

        private Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        /**
         * Opens a WeChat mini-program whose original id the page supplies, through the TO_APPLETS
         * case.
         */
        @Keep
        @JavascriptInterface
        public void toApplets(String sysId) {
            Message message = new Message();
            message.what = TO_APPLETS;
            Bundle bundle = new Bundle();
            bundle.putString("sysId", sysId);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        /**
         * Lets the page check connectivity itself, without waiting for the native no-network view.
         */
        @Keep
        @JavascriptInterface
        public boolean checkNetwork() {
            return NetworkUtils.checkNetwork(mContext);
        }

        /**
         * Returns the SHA-256 signature synchronously; see getSignStr for how data, random value,
         * token and key combine.
         */
        @Keep
        @JavascriptInterface
        public String getSign(String data, String random) {
            return getSignStr(data, random);
        }

        /**
         * Mode 1 encrypts and mode 2 decrypts with the stored session key pair; both return ""
         * when the key or input is missing or the operation fails.
         */
        @Keep
        @JavascriptInterface
        public String aesEncrypt(String src) {
            return getAESOperate(src, 1);
        }

        @Keep
        @JavascriptInterface
        public String aesDecrypt(String src) {
            return getAESOperate(src, 2);
        }

        /**
         * Returns the hash of "code|msg|key" from checkResultStr, so the page can compare it with
         * a signature it received.
         */
        @Keep
        @JavascriptInterface
        public String checkResult(String respcodevalue, String msgstr, String paramstr) {
            return checkResultStr(respcodevalue, msgstr, paramstr);
        }

        /**
         * Credentials go to the TO_LOGIN case, which runs the explicit login for type "1" or "2",
         * or the auto-login otherwise.
         */
        @Keep
        @JavascriptInterface
        public void toLogin(String userNameOrPhone, String pwdOrCode, String type) {
            Message message = new Message();
            message.what = TO_LOGIN;
            Bundle bundle = new Bundle();
            bundle.putString("userNameOrPhone", userNameOrPhone);
            bundle.putString("pwdOrCode", pwdOrCode);
            bundle.putString("type", type);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        @Keep
        @JavascriptInterface
        public void copyInfo(String info) {
            // On API 11 and later the legacy text ClipboardManager is used; both branches place
            // plain text on the clipboard and show the same toast.
            if (Build.VERSION.SDK_INT >= 11) {
                ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(info);
            } else {
                android.content.ClipboardManager cmb = (android.content.ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, info);
                cmb.setPrimaryClip(clipData);
            }
            ToastUtils.showShortToast(getString(R.string.copy_success));
        }

        /**
         * Order info is forwarded as-is; MyHandler drops it when empty and otherwise starts ALIPAY
         * on a worker thread.
         */
        @Keep
        @JavascriptInterface
        public void aliPay(String orderInfo) {
            Message message = new Message();
            message.what = ALIPAY_FLAG;
            Bundle bundle = new Bundle();
            bundle.putString("orderInfo", orderInfo);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        /**
         * Opens MallActivity with the page's mall URL, token and system id through TO_MALL.
         */
        @Keep
        @JavascriptInterface
        public void toMall(String mallUrl, String token, String systemId) {
            LogUtils.e(mallUrl + "==" + systemId);
            Message message = new Message();
            message.what = TO_MALL;
            Bundle bundle = new Bundle();
            bundle.putString("mallUrl", mallUrl);
            bundle.putString("token", token);
            bundle.putString("systemId", systemId);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        /**
         * The argument is WxPayBean JSON, which weChatPay parses on the main thread.
         */
        @Keep
        @JavascriptInterface
        public void weChatPay(String orderInfo) {
            Message message = new Message();
            message.what = WECHAT_PAY_FLAG;
            Bundle bundle = new Bundle();
            bundle.putString("orderInfo", orderInfo);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        /**
         * Called directly, not through the handler.
         */
        @Keep
        @JavascriptInterface
        public void toTaoBaoApp(String url) {
            ShopAppUtil.openTaoBaoApp(mContext, "淘宝", url);
        }

        /**
         * The argument is not read; every call gives one 300 ms vibration.
         */
        @Keep
        @JavascriptInterface
        public void vibration(String url) {
            mHandler.sendEmptyMessage(GAME_VIBRATION);
        }

        /**
         * dark selects the status bar style through Eyes.setImmersiveStatusBar on the main thread.
         */
        @Keep
        @JavascriptInterface
        public void changeStatusCl(boolean dark) {
            Message message = new Message();
            message.what = CHANGE_CL;
            Bundle bundle = new Bundle();
            bundle.putBoolean("dark", dark);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        /**
         * Starts the WeChat auth flow; the code returned by it is later exchanged in onResume
         * through getAccessToken.
         */
        @Keep
        @JavascriptInterface
        public void wxLogin() {
            mHandler.sendEmptyMessage(WX_LOGIN);
        }

        @Keep
        @JavascriptInterface
        public void wxShare(String url, String imgUrl, String title, String description, int type) {
            // With an image URL, sharing goes through COMPRESS_BITMAP so the thumbnail is
            // downloaded first; without one, WX_SHARE is posted right away with no bitmap.
            if (!TextUtils.isEmpty(imgUrl)) {
                Message message = new Message();
                message.what = COMPRESS_BITMAP;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("imgUrl", imgUrl);
                bundle.putString("title", title);
                bundle.putString("description", description);
                bundle.putInt("type", type);
                message.setData(bundle);
                mHandler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = WX_SHARE;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", title);
                bundle.putString("description", description);
                bundle.putInt("type", type);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

        }


        /**
         * Asks for the camera first; the scan result then reaches the page's appcall().
         */
        @Keep
        @JavascriptInterface
        public void openQRCode() {
            mHandler.sendEmptyMessage(SCAN_CODE);
        }


        /**
         * "0" plays the wrong sound and "1" the right one; any other value is ignored.
         */
        @Keep
        @JavascriptInterface
        public void ringBell(String url) {
            if ("0".equals(url)) {
                mHandler.sendEmptyMessage(GAME_RING_WRONG);
            } else if ("1".equals(url)) {
                mHandler.sendEmptyMessage(GAME_RING_RIGHT);
            }
        }

        /**
         * Reloads the start page through App.securityLoadUrl.
         */
        @Keep
        @JavascriptInterface
        public void refreshInfo() {
            App.securityLoadUrl(mWebView, mUrl);
        }

        /**
         * Passes the name to initJPush as alias and tag; the name "logout" clears them instead,
         * which is what clearJPushJs sends.
         */
        @Keep
        @JavascriptInterface
        public void initJPushJs(String username) {
            Message message = new Message();
            message.what = INIT_PUSH;
            Bundle bundle = new Bundle();
            bundle.putString("username", username);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        @Keep
        @JavascriptInterface
        public void clearJPushJs() {
            Message message = new Message();
            message.what = INIT_PUSH;
            Bundle bundle = new Bundle();
            bundle.putString("username", "logout");
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        /**
         * Clears the stored user id, key pair and token and removes the auth header, so later
         * signatures are made without a token; push aliases stay until clearJPushJs runs.
         */
        @Keep
        @JavascriptInterface
        public void logout() {
            PrefUtils.setUserId("");
            PrefUtils.setKey("");
            PrefUtils.setToken("");
            OkGo.getInstance().getCommonHeaders().remove(Const.TTSX_AUTH_TOKEN);
        }

        /**
         * Posts the literal code 1, whose case finishes the activity.
         */
        @Keep
        @JavascriptInterface
        public void finish() {
            mHandler.sendEmptyMessage(1);
        }

        @Keep
        @JavascriptInterface
        public void toListenBook() {
            mHandler.sendEmptyMessage(LISTEN_BOOK);
        }

        /**
         * The page gets the size afterwards through its cacheSizeCallback(), not as a return
         * value.
         */
        @Keep
        @JavascriptInterface
        public void clearCache() {
            mHandler.sendEmptyMessage(CLEAR_CACHE);
        }

        /**
         * Reopens the gate so that the next shake sends startShake() again.
         */
        @Keep
        @JavascriptInterface
        public void endPrizeJs() {
            isShakeFinish = true;
        }

        /**
         * ACTION_DIAL only opens the dialer with the number filled in; an empty number shows a
         * toast instead.
         */
        @Keep
        @JavascriptInterface
        public void callPhone(String phone) {
            if (!TextUtils.isEmpty(phone)) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            } else {
                ToastUtils.showShortToast(getString(R.string.call_phone_num_empty));
            }
        }

        /**
         * Same clipboard handling as copyInfo.
         */
        @Keep
        @JavascriptInterface
        public void copyPwd(String url) {
            if (Build.VERSION.SDK_INT >= 11) {
                ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(url);
            } else {
                android.content.ClipboardManager cmb = (android.content.ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, url);
                cmb.setPrimaryClip(clipData);
            }
            ToastUtils.showShortToast(getString(R.string.copy_success));
        }

        @Keep
        @JavascriptInterface
        public void IntentPlay(String url, String title) {
            Message message = new Message();
            message.what = INTENT_PLAY;
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("url", url);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        @Keep
        @JavascriptInterface
        public void IntentPlayVideo(String url, String title) {
            Message message = new Message();
            message.what = INTENT_PLAY_VIDEO;
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", title);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        /**
         * Sends showMsg true, the mode-1 path of checkLatestVersion.
         */
        @Keep
        @JavascriptInterface
        public void checkVersion() {
            Message message = new Message();
            message.what = CHECK_VERSION;
            Bundle bundle = new Bundle();
            bundle.putBoolean("showMsg", true);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

        /**
         * Despite the name, this returns the version name from GetUtils.
         */
        @Keep
        @JavascriptInterface
        public String getVersionCode() {
            return GetUtils.getVersionName(mContext);
        }

        /**
         * Computes the size synchronously on the calling thread and returns the formatted string.
         */
        @Keep
        @JavascriptInterface
        public String getCacheSize() {
            return getFileSize();
        }

        /**
         * The argument is not read; this matches getDeviceInfo except that the model comes from
         * Build.MODEL rather than DeviceUtils.getModel.
         */
        @Keep
        @JavascriptInterface
        public String getInfo(String url) {
            DeviceInfoBean bean = new DeviceInfoBean();
            bean.setModel(Build.MODEL);
            bean.setVersion(Build.VERSION.RELEASE);
            bean.setPort(App.getPort());
            bean.setScreenHeight(ScreenUtils.getScreenHeight());
            bean.setScreenWidth(ScreenUtils.getScreenWidth());
            bean.setStatusBarHeight(StatusBarUtil.getStatusBarHeight(WebMainActivity.this));
            Gson gson = new Gson();
            return gson.toJson(bean);
        }

        @Keep
        @JavascriptInterface
        public String getDeviceInfo() {
            // Serializes the model, OS release, port, screen size and status bar height to JSON
            // with Gson for the page.
            DeviceInfoBean bean = new DeviceInfoBean();
            bean.setModel(DeviceUtils.getModel());
            bean.setVersion(Build.VERSION.RELEASE);
            bean.setPort(App.getPort());
            bean.setScreenHeight(ScreenUtils.getScreenHeight());
            bean.setScreenWidth(ScreenUtils.getScreenWidth());
            bean.setStatusBarHeight(StatusBarUtil.getStatusBarHeight(WebMainActivity.this));
            Gson gson = new Gson();
            String str = gson.toJson(bean);
            return str;
        }

        /**
         * The URL travels in obj and is opened in NewsDetailActivity in mode 0.
         */
        @Keep
        @JavascriptInterface
        public void intentToNews(String url) {
            Message message = new Message();
            message.what = INTENT_NEWS;
            message.obj = url;
            mHandler.sendMessage(message);
        }

        @Keep
        @JavascriptInterface
        public void intentToWebDetail(String url) {
            // URLs containing the "qikangbao" substring start WebQKBActivity here with a "url"
            // extra; all others go through the handler to WebDetailActivity.
            if (url.contains("qikangbao")) {
                startActivity(new Intent(WebMainActivity.this, WebQKBActivity.class).putExtra("url", url));
            } else {
                Message message = new Message();
                message.what = INTENT_INFO_DETAIL;
                message.obj = url;
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Status 0 (WeChat, from PayResultEvent) wraps the order number in single quotes as given;
     * other statuses quote it with JSONObject.quote. Example: "A1" gives getPayStatus(0,'A1') or
     * getPayStatus(1,"A1").
     */
    private void getPayResult(int status, String orderNo) {
        LogUtils.e("javascript:getPayStatus(" + status + ",'" + orderNo + "')");
        if (status == 0) {
            mWebView.loadUrl("javascript:getPayStatus(" + status + ",'" + orderNo + "')");
        }else{
            mWebView.loadUrl("javascript:getPayStatus(" + status + "," + JSONObject.quote(orderNo) + ")");
        }
    }

    private void ALIPAY(String orderInfo) {
        // PayTask.payV2 blocks until payment ends, so it runs on its own thread and the result map
        // is posted back as ALIPAY_RESULT.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WebMainActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = ALIPAY_RESULT;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Subscribe
    public void onEvent(PayResultEvent event) {
        // Concatenating with "" turns a null order number into the string "null" instead of
        // failing.
        getPayResult(0, event.getOrderNo() + "");
    }

    private void weChatPay(String weChatPayBean) {
        // The stored trade number is cleared first and written only after the request is sent, so
        // a failed or skipped attempt leaves it empty.
        PrefUtils.putString(mContext, "order_trade_no", "");
        Gson gson = new Gson();
        WxPayBean wxPayBean = gson.fromJson(weChatPayBean, WxPayBean.class);
        if (!App.getmWXAPI().isWXAppInstalled()) {
            ToastUtils.showShortToast(getString(R.string.payment_un_install_wechat));
        } else {
            // Payment goes ahead only when the installed WeChat reports an API level of at least
            // 570425345; below that, the same not-installed toast is shown.
            final int wxSdkVersion = App.getmWXAPI().getWXAppSupportAPI();
            // 检查微信版本是否支持
            if (wxSdkVersion >= 570425345) {
                PayReq req = new PayReq();
                req.appId = wxPayBean.getAppid();
                req.partnerId = wxPayBean.getPartnerid();
                req.prepayId = wxPayBean.getPrepayid();
                req.packageValue = wxPayBean.getPackageX();
                req.nonceStr = wxPayBean.getNoncestr();
                req.timeStamp = wxPayBean.getTimestamp();
                req.sign = wxPayBean.getSign();
                LogUtils.e(req.checkArgs() + "");
                App.getmWXAPI().sendReq(req);
                PrefUtils.putString(mContext, "order_trade_no", wxPayBean.getOutTradeNo());
            } else {
                ToastUtils.showShortToast(getString(R.string.payment_un_install_wechat));
            }
        }
    }

    private void login(String userNameOrPhone, String pwdOrCode, String type) {
        // Auto-login (type "3") without a stored user id cannot run, so it clears the token and
        // header and sends the page to gotoLogin().
        if ("3".equals(type) && TextUtils.isEmpty(PrefUtils.getUserId())) {
            PrefUtils.setToken("");
            OkGo.getInstance().getCommonHeaders().remove(Const.TTSX_AUTH_TOKEN);
            App.securityLoadUrl(mWebView, "javascript:gotoLogin()");
        } else {
            try {
                // A new session key pair is stored as "key,iv" before each login attempt, falling
                // back to two random 32-character strings. The server response is decrypted with
                // this pair.
                String[] keys = KeyTool.getAesKeys();
                if (keys.length > 1) {
                    PrefUtils.setKey(keys[0] + "," + keys[1]);
                } else {
                    PrefUtils.setKey(EncryptUtils.getRandomStr(32) + "," + EncryptUtils.getRandomStr(32));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            HttpParams params = new HttpParams();
            String url = HttpUrl.AUTO_LOGIN;
            LoginInfoBean loginInfoBean = new LoginInfoBean();
            loginInfoBean.setDeviceId(PrefUtils.getDeviceId());
            loginInfoBean.setKEY(PrefUtils.getKey());
            // Type "1" sends a user name and password to LOGIN, type "2" a phone number and SMS
            // code to LOGIN_BY_PHONE, and anything else the decrypted stored user id to
            // AUTO_LOGIN. Every request includes the device id and the session key.
            if ("1".equals(type)) {
                url = HttpUrl.LOGIN;
                loginInfoBean.setUserName(userNameOrPhone);
                loginInfoBean.setPassword(pwdOrCode);
            } else if ("2".equals(type)) {
                url = HttpUrl.LOGIN_BY_PHONE;
                loginInfoBean.setPhoneNumber(userNameOrPhone);
                loginInfoBean.setSmsCode(pwdOrCode);
            } else {
                try {
                    loginInfoBean.setUserId(AESUtil.decrypt(PrefUtils.getUserId(), Const.AES_KEY, Const.AES_IV));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // The whole bean is serialized to JSON, RSA-encrypted with the app's public key
                // and sent as the single "param" field; if encryption fails, the request is sent
                // without it.
                params.put("param", RSAUtil.encrypt(gson.toJson(loginInfoBean), Const.RSA_PUB_KEY));
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkGo.<String>post(url).params(params).tag(mContext).cacheMode(CacheMode.NO_CACHE)
                    .execute(new StringCallback() {
                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            App.dialog.showLoadingDialog(WebMainActivity.this, R.layout.loading);
                        }

                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            App.dialog.dismissLoadingDialog();
                            if (!TextUtils.isEmpty(response.body())) {
                                Gson gson = new Gson();
                                Type jsonType = new TypeToken<LoginResultBean>() {
                                }.getType();
                                // On code 200 the user id and NEWKEY are decrypted with the pair
                                // read into keyList before NEWKEY replaces the stored key. An
                                // isBind other than 1 prompts binding; otherwise the user id is
                                // stored under the app AES key.
                                LoginResultBean resultBean = gson.fromJson(response.body(), jsonType);
                                //登陆成功
                                if (resultBean.getCode().equals("200")) {
                                    if (!TextUtils.isEmpty(PrefUtils.getKey())) {
                                        List<String> keyList = Arrays.asList(PrefUtils.getKey().split(","));
                                        if (keyList != null && keyList.size() > 1) {
                                            if (!TextUtils.isEmpty(resultBean.getData().getNEWKEY())) {
                                                try {
                                                    PrefUtils.setKey(AESUtil.decrypt(resultBean.getData().getNEWKEY(), keyList.get(0), keyList.get(1)));
                                                } catch (Exception e) {
                                                    LogUtils.e(e.toString());
                                                    e.printStackTrace();
                                                }
                                            }
                                            String userId = "";
                                            if (!TextUtils.isEmpty(resultBean.getData().getUserId())) {
                                                try {
                                                    userId = AESUtil.decrypt(resultBean.getData().getUserId(), keyList.get(0), keyList.get(1));
                                                    LogUtils.e(userId);
                                                } catch (Exception e) {
                                                    LogUtils.e(e.toString());
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (resultBean.getData().getIsBind() != 1) {
                                                showBindDialog(resultBean.getData().getIsBind(), userId);
                                            } else {
                                                try {
                                                    PrefUtils.setUserId(AESUtil.encrypt(userId, Const.AES_KEY, Const.AES_IV));
                                                    LogUtils.e("3333" + PrefUtils.getUserId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    // A non-empty token becomes the common auth header, is saved,
                                    // and is passed to the page's loginSuccess(); a non-200 code
                                    // shows the server message instead.
                                    if (!TextUtils.isEmpty(resultBean.getData().getTtsxyhcs())) {
                                        OkGo.getInstance().getCommonHeaders().put(Const.TTSX_AUTH_TOKEN, resultBean.getData().getTtsxyhcs());
                                        PrefUtils.setToken(resultBean.getData().getTtsxyhcs());
                                        App.securityLoadUrl(mWebView, "javascript:loginSuccess('" + resultBean.getData().getTtsxyhcs() + "')");
                                    }
                                } else if (!TextUtils.isEmpty(resultBean.getMsg())) {
                                    ToastUtils.showLongToast(resultBean.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            super.onError(response);
                            App.dialog.dismissLoadingDialog();
                            if (!TextUtils.isEmpty(response.body())) {
                                ToastUtils.showLongToast(response.body());
                            }
                        }
                    });
        }

    }

    /**
     * The stored key string is split on commas into key and IV. Example: "K,V" encrypts with key K
     * and IV V. Fewer than two parts, an empty input or a crypto failure returns "".
     */
    public String getAESOperate(String src, int type) {
        LogUtils.e(src, type);
        String keyString = "";
        if (!TextUtils.isEmpty(PrefUtils.getKey())) {
            if (!TextUtils.isEmpty(src)) {
                List<String> keyList = Arrays.asList(PrefUtils.getKey().split(","));
                if (keyList != null && keyList.size() > 1) {
                    try {
                        if (type == 1) {
                            keyString = AESUtil.encrypt(src, keyList.get(0), keyList.get(1));
                        } else {
                            keyString = AESUtil.decrypt(src, keyList.get(0), keyList.get(1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return keyString;
    }

    /**
     * Builds the suffix ":token:random:key", where the key part is left out when there is no
     * token. Example: token T, random R, key "K1,K2" give ":T:R:K1,K2"; with no token the suffix
     * is "::R:".
     */
    public String getSignStr(String signData, String random) {
        LogUtils.e("获取报文签名前--" + signData + "==" + random);
        String token = "";
        String key = "";
        if (!TextUtils.isEmpty(OkGo.getInstance().getCommonHeaders().get(Const.TTSX_AUTH_TOKEN))) {
            token = OkGo.getInstance().getCommonHeaders().get(Const.TTSX_AUTH_TOKEN);
        }
        if (!TextUtils.isEmpty(PrefUtils.getKey())) {
            key = PrefUtils.getKey();
        }
        StringBuffer sign = new StringBuffer();
        sign.append(":" + token + ":" + random + ":" + (TextUtils.isEmpty(token) ? "" : key));
        // The data JSON becomes a string map in the order EncryptUtils.sortMapByKey returns,
        // joined as "k=v|" with the last bar dropped, followed by the suffix. Example: entries a=1
        // then b=2 hash "a=1|b=2:T:R:K1,K2"; empty data hashes only the suffix.
        if (!TextUtils.isEmpty(signData)) {
            Gson gson = new Gson();
            Type objType = new TypeToken<HashMap<String, String>>() {
            }.getType();
            Map<String, String> map = gson.fromJson(signData, objType);
            map = EncryptUtils.sortMapByKey(map);
            StringBuffer buffer = new StringBuffer();
            for (Map.Entry entry : map.entrySet()) {
                buffer.append(entry.getKey() + "=" + entry.getValue() + "|");
            }
            String str_sign = buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "";
            str_sign += sign;
            String bwqm = SHAUtil.sha256(str_sign);
            return bwqm;
        } else {
            String bwqm = SHAUtil.sha256(sign.toString());
            return bwqm;
        }
    }


    /**
     * Hashes "code|msg|key" with SHA-256, using the supplied key or else the stored key pair
     * string. Example: ("200", "ok", "") with key "K1,K2" hashes "200|ok|K1,K2".
     */
    private String checkResultStr(String respcodevalue, String msgstr, String key) {
        LogUtils.e("checkResultStrq前==" + respcodevalue + "==" + msgstr);
        String keyString = "";
        if (!TextUtils.isEmpty(key)) {
            keyString = respcodevalue + "|" + msgstr + "|" + key;
        } else {
            keyString = respcodevalue + "|" + msgstr + "|" + PrefUtils.getKey();
        }
        return SHAUtil.sha256(keyString);
    }

}
