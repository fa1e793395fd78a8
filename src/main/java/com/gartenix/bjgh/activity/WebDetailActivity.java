/*
 * Shows the page named by the "url" intent extra in a web view and lets that page call back into
 * the app. initView sets up the title and creates mHandler, which initData needs when it posts
 * MSG_INIT_UI with a 10 ms delay. Handling that message runs init, which builds the web view, sets
 * its clients and settings, and registers JsInterface as "AndroidWebView". init then writes two
 * cookies and loads the URL, or shows the no-network state. Links to another host go to the system
 * as ACTION_VIEW intents. Page script can start device binding from a JSON description, close the
 * screen, or open a session-expired dialog; the last two go through mHandler.
 */
package com.gartenix.bjgh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gartenix.bjgh.R;
import com.zalmetix.app.ui.activity.AddDeviceBindActivity;
import com.gartenix.bjgh.base.BaseActivity;
import com.gartenix.bjgh.inter.DialogListener;
import com.gartenix.bjgh.utils.App;
import com.gartenix.bjgh.utils.NetworkUtils;
import com.gartenix.bjgh.utils.status.Eyes;
import com.gartenix.bjgh.utils.util.ScreenUtils;
import com.gartenix.bjgh.utils.util.StatusBarUtil;
import com.gartenix.bjgh.view.TitleBar;
import com.gartenix.bjgh.view.X5WebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmetix.app.mobel.HardwareBean;
import com.zalmetix.app.util.StringUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Describe:公共的WebViewActivity
 */
public class WebDetailActivity extends BaseActivity {
    /**
     * Built in init rather than taken from the layout, so it stays null until MSG_INIT_UI has been
     * handled.
     */
    private X5WebView mWebView;
    private Animatable mLoadingAnimation;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.web_layout)
    LinearLayout mWebLayout;
    private String mUrl;

    /**
     * Message codes for MyHandler: 15 runs init, 2 shows the login-timeout dialog, and the literal
     * 1 finishes the activity.
     */
    private final static int INTENT_TO_LOGIN = 2;
    public static final int MSG_INIT_UI = 15;

    @Override
    protected void onDestroy() {
        if (mLoadingAnimation != null) {
            mLoadingAnimation = null;
        }
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        if (mWebLayout != null) {
            mWebLayout.removeAllViews();
        }
        // Drops pending messages so a delayed MSG_INIT_UI cannot run init after the activity is
        // gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Eyes.setImmersiveStatusBar(this, true);
        // Sends init to a later pass of the message loop, so the web view is built after this
        // setup callback has returned.
        mHandler.sendEmptyMessageDelayed(MSG_INIT_UI, 10);
    }

    private void init() {
        mWebView = new X5WebView(this, null);
        // The web view is made in code and fills mWebLayout.
        mWebLayout.addView(mWebView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load same-host links itself; a host that
                // differs only in letter case still counts as the same.
                if (isSameHost(url)) {
                    return false;
                }
                // When no app can handle the URL the exception is swallowed, and returning true
                // still keeps the web view from loading it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished page calls showContent and stops the loading animation if one is
                // running.
                showContent();
                if (mLoadingAnimation != null && mLoadingAnimation.isRunning()) {
                    mLoadingAnimation.stop();
                }
                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            View myVideoView;
            View myNormalView;
            IX5WebChromeClient.CustomViewCallback callback;

            @Override
            public boolean onJsConfirm(WebView arg0, String arg1, String arg2, JsResult arg3) {
                return super.onJsConfirm(arg0, arg1, arg2, arg3);

            }


            /**
             * 播放网络视频时全屏会被调用的方法
             */
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // For fullscreen video the web view is swapped out of its parent for the video
                // view; both views and the callback are kept so onHideCustomView can undo the
                // swap.
                FrameLayout normalView = (FrameLayout) mWebView;
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;
            }

            /**
             * 视频播放退出全屏会被调用的
             */
            @Override
            public void onHideCustomView() {
                // Tells the engine the custom view is gone, then puts the web view back into the
                // parent that held the video.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(null, s, s1, jsResult);
            }
        });
        WebSettings ws = mWebView.getSettings();
        ws.setAllowFileAccess(true);
        //使页面适应webview大小  如果不设置页面就会偏向左上角
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //支持缩放，默认为true。是下面那个的前提。
        ws.setSupportZoom(true);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        ws.setBuiltInZoomControls(true);
        //缩小页面，以能看到全部内容
        ws.setUseWideViewPort(true);
        //设置支持多个窗口
        ws.setSupportMultipleWindows(false);
        //开启DOM存储功能
        ws.setDomStorageEnabled(true);
        //开启缓存功能
        ws.setAppCacheEnabled(true);
        //设置是否支持JavaScript，也是最重要的功能
        ws.setJavaScriptEnabled(true);
        //启用地理定位
        ws.setGeolocationEnabled(true);
        //设置应用缓存api的最大缓存值
        ws.setAppCacheMaxSize(Long.MAX_VALUE);
        // Cache, database and geolocation storage go into private app directories (mode 0 is
        // MODE_PRIVATE).
        String appCachePath = getDir("appcache", 0).getPath();
        ws.setAppCachePath(appCachePath);
        ws.setDatabasePath(getDir("databases", 0).getPath());
        //设置定位的数据库路径。
        ws.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
        //开启插件（插件指的是对播放视频的支持，例如，Flash等）
        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Exposes hardware, finish and toLogin to page script as methods of window.AndroidWebView.
        mWebView.addJavascriptInterface(new JsInterface(WebDetailActivity.this), "AndroidWebView");
        // Cookies are written before loadUrl so the first request already carries them; with no
        // network the URL is never loaded.
        if (NetworkUtils.checkNetwork(mContext)) {
            syncCookie(mContext, getIntent().getStringExtra("url"));
            mWebView.loadUrl(getIntent().getStringExtra("url"));
        } else {
            showNoNetwork();
        }
    }

    /**
     * Compares the host of the starting "url" extra with the candidate's host, ignoring case; a
     * null on either side, or a start URL with no host, gives false, so the link is opened
     * outside.
     */
    private boolean isSameHost(String url) {
        String start = getIntent().getStringExtra("url");
        if (start == null || url == null) {
            return false;
        }
        String host = Uri.parse(start).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * 同步web页面的cookie
     *
     * @param context
     */
    public void syncCookie(Context context, String url) {
        // Writes two cookies scoped to the URL's host with path "/": the status bar height and the
        // screen height. For example, a 72 px bar on host h gives
        // "status_bar_height=72;domain=h;path=/". Any failure, such as a MalformedURLException for
        // a null or malformed url, skips every cookie without notice.
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.getCookie(url);
            URL url1 = new URL(url);
            StringBuilder sbCookie = new StringBuilder();
            sbCookie.append(String.format("status_bar_height=%s", StatusBarUtil.getStatusBarHeight(this)));
            sbCookie.append(String.format(";domain=%s", url1.getHost()));
            sbCookie.append(String.format(";path=%s", "/"));

            String screen_height = ScreenUtils.getScreenHeight() + "";
            StringBuilder screenCookie = new StringBuilder();
            screenCookie.append(String.format("screen_height=%s", screen_height));
            screenCookie.append(String.format(";domain=%s", url1.getHost()));
            screenCookie.append(String.format(";path=%s", "/"));

            cookieManager.setCookie(url, sbCookie.toString());
            cookieManager.setCookie(url, screenCookie.toString());
            // Flushes the cookie store so the values are in place before loading starts.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The title_img spacer takes the status bar's height so the title bar sits below the
        // status bar, which initData made immersive.
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.title_img).getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        findViewById(R.id.title_img).setLayoutParams(layoutParams);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK holds the API level as a string; on level 11 or higher the window
            // asks for hardware acceleration, and a parse failure is swallowed, leaving the flag
            // unset.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        mTitleBar.setTitleText(getIntent().getStringExtra("title"));
        // Must exist before initData posts MSG_INIT_UI, or that post has nothing to send through.
        mHandler = new WebDetailActivity.MyHandler(this);
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {

        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private WebDetailActivity.MyHandler mHandler;

    /**
     * Built with the default constructor, so it delivers messages on the looper of the thread that
     * created it, and each case calls back into the outer activity.
     */
    private class MyHandler extends Handler {
        private WeakReference<WebDetailActivity> mReference;
        private WebDetailActivity mActivity;

        public MyHandler(WebDetailActivity activity) {
            super();
            mReference = new WeakReference<WebDetailActivity>(activity);
            if (mReference != null) {
                mActivity = mReference.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INIT_UI:
                    init();
                    break;
                case 1:
                    finish();
                    break;
                case INTENT_TO_LOGIN:
                    // Both dialog buttons only dismiss it; neither one navigates anywhere.
                    App.dialog.createTimeOutDialog(mContext, "登录失效", "登录超时，请重新登录", "确认", "取消");
                    App.dialog.showTimeOutDialog();
                    App.dialog.BtnClick(new DialogListener() {
                        @Override
                        public void LeftBtnOnclick() {
                            App.dialog.dismissTimeOutDialog();
                        }

                        @Override
                        public void RightBtnOnclick() {
                            App.dialog.dismissTimeOutDialog();
                        }
                    });
                    break;
            }
        }
    }

    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        @Keep
        public void hardware(String mBlood) {

            // Parses the script's JSON into a HardwareBean; a null or empty string gives null and
            // nothing starts. The HardwareFlag picks extra values: for example "weight" with sex
            // "1" adds sex 1, height and a class name. An unknown flag starts the screen with only
            // the four common extras, and a sex that is not numeric throws NumberFormatException.
            HardwareBean hardwareBean = new Gson().fromJson(mBlood, new TypeToken<HardwareBean>() {
            }.getType());
            if (hardwareBean != null) {
                Intent intent = new Intent(WebDetailActivity.this, AddDeviceBindActivity.class);
                intent.putExtra("userId", hardwareBean.getUserId());
                intent.putExtra("oftenPersonId", hardwareBean.getOftenPersonId());
                intent.putExtra("gyId", hardwareBean.getPhysicalId());
                intent.putExtra("unit", hardwareBean.getUnit());
                if (StringUtils.equals(hardwareBean.getHardwareFlag(), "bloodPress")) {
                    intent.putExtra("dyId", "2");
                    intent.putExtra("className", "血压");
                } else if (StringUtils.equals(hardwareBean.getHardwareFlag(), "weight")) {
                    if (hardwareBean.getSex() != null)
                        intent.putExtra("sex", Integer.parseInt(hardwareBean.getSex()));
                    intent.putExtra("height", hardwareBean.getHeight());
                    intent.putExtra("className", "体重");
                } else if (StringUtils.equals(hardwareBean.getHardwareFlag(), "bloodFat")) {
                    intent.putExtra("className", "血脂");
                } else if (StringUtils.equals(hardwareBean.getHardwareFlag(), "uricAcid")) {
                    intent.putExtra("className", "尿酸");
                    if (hardwareBean.getSex() != null)
                        intent.putExtra("sex", Integer.parseInt(hardwareBean.getSex()));
                } else if (StringUtils.equals(hardwareBean.getHardwareFlag(), "bloodSugar")) {
                    intent.putExtra("className", "血糖");
                    intent.putExtra("uuid", hardwareBean.getUuid());

                }
                startActivity(intent);
            }
        }

        @JavascriptInterface
        @Keep
        public void finish() {
            // Sends message 1 to mHandler, which calls the activity's finish on the handler's
            // looper instead of on the thread that delivered the script call.
            mHandler.sendEmptyMessage(1);
        }

        @JavascriptInterface
        @Keep
        public void toLogin() {
            mHandler.sendEmptyMessage(INTENT_TO_LOGIN);
        }
    }

    /**
     * Tears the web view down fully: it detaches it, clears history and cache, loads a blank page,
     * pauses timers, destroys it and nulls the field, so later uses must check for null.
     */
    public void destroyWebView() {
        mWebLayout.removeAllViews();
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.setWebChromeClient(new WebChromeClient());
            mWebView.loadUrl("about:blank");
            mWebView.freeMemory();
            mWebView.pauseTimers();
            mWebView.destroy();
            mWebView = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled; other actions return false. Back with history goes back one
        // page, except on one fixed index page address, where it finishes instead. Back with no
        // history, and other keys, use the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    && mWebView.canGoBack()) {
                if ("http://portal.example/wap/index.php".equals(mWebView.getUrl())) {
                    finish();
                    return true;
                }
                mWebView.goBack();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return false;
    }

    /**
     * Both overloads store the "url" and "title" extras that init, isSameHost and initView read.
     */
    public static void intentTo(Activity c, String encryptUrl, String title) {
        Intent intent = new Intent(c, WebDetailActivity.class);
        intent.putExtra("url", encryptUrl);
        intent.putExtra("title", title);
        c.startActivity(intent);
    }
    public static void intentTo(Context c, String encryptUrl, String title) {
        Intent intent = new Intent(c, WebDetailActivity.class);
        intent.putExtra("url", encryptUrl);
        intent.putExtra("title", title);
        c.startActivity(intent);
    }
    @Override
    public int getContentView() {
        return R.layout.activity_web_main;
    }
}
