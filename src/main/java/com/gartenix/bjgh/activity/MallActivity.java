/*
 * Hosts a shop web page in an X5WebView and connects it to native features: payment, dialing,
 * video playback, picking images for file inputs, status bar styling and login. initView creates
 * the Handler and registers for events; initData then posts MSG_INIT_UI so init() builds the web
 * view, writes cookies from the intent extras and loads mUrl. Page scripts call JsInterface, and
 * most of its methods turn each call into a Message that handleMessage runs on the activity's
 * thread. Payment outcomes go back to the page through getPayResult. File chooser callbacks stay
 * in uploadMessage or uploadMessageAboveL until permission is denied or onActivityResult delivers
 * the picked media.
 */
package com.gartenix.bjgh.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.gartenix.bjgh.R;
import com.gartenix.bjgh.base.BaseActivity;
import com.gartenix.bjgh.bean.HttpBean;
import com.gartenix.bjgh.bean.LecturerDetailBean;
import com.gartenix.bjgh.bean.mall.PayResult;
import com.gartenix.bjgh.bean.mall.WxPayBean;
import com.gartenix.bjgh.event.PayResultEvent;
import com.gartenix.bjgh.event.ToLoginEvent;
import com.gartenix.bjgh.utils.App;
import org.json.JSONObject;
import com.gartenix.bjgh.utils.NetworkUtils;
import com.gartenix.bjgh.utils.PrefUtils;
import com.gartenix.bjgh.utils.ShopAppUtil;
import com.gartenix.bjgh.utils.status.Eyes;
import com.gartenix.bjgh.utils.util.LogUtils;
import com.gartenix.bjgh.utils.util.ScreenUtils;
import com.gartenix.bjgh.utils.util.StatusBarUtil;
import com.gartenix.bjgh.utils.util.ToastUtils;
import com.gartenix.bjgh.view.PermissionSetting;
import com.gartenix.bjgh.view.RuntimeRationale;
import com.gartenix.bjgh.view.X5WebView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements Handler.Callback so that messages posted by JsInterface and by the pay thread reach
 * handleMessage on the thread that created mHandler in initView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MallActivity extends BaseActivity implements Handler.Callback {

	/**
	 * Message codes for handleMessage; despite its name, FILECHOOSER_RESULTCODE is the code that
	 * JsInterface.finish posts to close the activity.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;
	private static final int INTENT_TO_LOGIN = 2;
	private static final int INTENT_ONLINE_EXAM = 6;
	private static final int INTENT_PLAY = 7;
	private static final int INTENT_PLAY_VIDEO = 8;
	private static final int INTENT_TO_EXAM = 9;
	private static final int ALIPAY_FLAG = 20;
	private static final int ALIPAY_RESULT = 21;
	private static final int WECHAT_PAY_FLAG = 22;
	public static final int MSG_INIT_UI = 15;
	public static final int CHANGE_CL = 19;
	private boolean isNotification;
	private int mFrom = 0;
	/**
	 * Created in initView with this activity as its callback, and emptied of pending messages in
	 * onDestroy.
	 */
	private Handler mHandler;
	private static final int FILECHOOSER_RESULTCODE_5 = 5;
	/**
	 * Callback from onShowFileChooser; it receives an array of URIs (or null) and is set back to
	 * null once answered.
	 */
	private ValueCallback<Uri[]> uploadMessageAboveL;
	/**
	 * Animation of the loading GIF; init starts it and onPageFinished stops it.
	 */
	private Animatable mLoadingAnimation;

	@BindView(R.id.web_layout)
	LinearLayout mWebLayout;
	@BindView(R.id.progress)
	ProgressBar mProgress;

	/**
	 * Built in code by init rather than inflated, so it stays null until MSG_INIT_UI has been
	 * handled.
	 */
	private X5WebView mWebView;
	/**
	 * Start URL from the "mUrl" extra; backEvent treats it and a few fixed suffixes of it as
	 * top-level pages.
	 */
	private String mUrl;
	/**
	 * Single-URI callback from the openFileChooser overloads, answered by onActivityResult or by
	 * the permission-denied path.
	 */
	private ValueCallback<Uri> uploadMessage;
	private PermissionSetting mSetting;
	private RuntimeRationale mRuntimeRationale;
	/**
	 * Token and system id from the intent extras; syncCookie writes them into cookies before the
	 * first load.
	 */
	private String mToken;
	private String mSystemId;
	private HttpBean<LecturerDetailBean.RowsBean> mUserInfo;
	@Override
	protected void onDestroy() {

		if (null != mLoadingAnimation){
			mLoadingAnimation = null;
		}
		// Pairs with the guarded register call in initView.
		EventBus.getDefault().unregister(this);
		((ViewGroup) getWindow().getDecorView()).removeAllViews();
		if (mWebLayout != null) {
			mWebLayout.removeAllViews();
		}
		if (mHandler != null) {
			// Drops queued messages, such as a pending MSG_INIT_UI or pay result, so none runs
			// against views that are being torn down.
			mHandler.removeCallbacksAndMessages(null);
		}

		// Null when init never ran or destroyWebView already cleared it.
		if (mWebView != null) {
			mWebView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		// Clears any order number that weChatPay stored earlier; weChatPay writes the new one
		// after it sends its request.
		PrefUtils.putString(mContext, "order_trade_no", "");
		// Needs mHandler from initView to exist already; the 10 ms delay makes init() run in a
		// later pass of the message loop, not inside this call.
		mHandler.sendEmptyMessageDelayed(MSG_INIT_UI, 10);
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Every case returns false; with the default Handler that adds no further handling.
		switch (msg.what) {
			case INTENT_TO_LOGIN:
				EventBus.getDefault().post(new ToLoginEvent());
				finish();
				break;
			case INTENT_TO_EXAM:
				break;
			case INTENT_ONLINE_EXAM:
				break;
			case INTENT_PLAY:
				break;
			case INTENT_PLAY_VIDEO:
				// The bundle is filled by JsInterface.IntentPlayVideo under the keys "url" and
				// "title".
				PlayVideoActivity.intentTo(MallActivity.this,
						msg.getData().getString("url"),
						msg.getData().getString("title"));
				break;
			// Posted by JsInterface.finish, so the activity closes on the handler's thread rather
			// than on the thread that ran the script.
			case FILECHOOSER_RESULTCODE:
				finish();
				break;
			case ALIPAY_FLAG:
				// An empty or missing order string is ignored, so no pay task is started.
				if (!TextUtils.isEmpty(msg.getData().getString("orderInfo"))) {
					ALIPAY(msg.getData().getString("orderInfo"));
				}
				break;
			case ALIPAY_RESULT:
				// msg.obj is the Map that payV2 returned on the pay thread in ALIPAY.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);

				LogUtils.e(payResult.getResult());
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
				} else {
					// Each known status string gets its own toast, and any other non-success
					// status gets the generic failure toast; for example, "6001" shows the cancel
					// text.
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

				// Every status, success included, is reported to the page with code 1 and the raw
				// result text.
				getPayResult(1, resultInfo.toString());
				break;
			case WECHAT_PAY_FLAG:
				if (!TextUtils.isEmpty(msg.getData().getString("orderInfo"))) {
					// The order string is the JSON that weChatPay parses into a WxPayBean.
					weChatPay(msg.getData().getString("orderInfo"));
				}
				break;
			case MSG_INIT_UI:
				init();
				break;
			case CHANGE_CL:
				// The "dark" flag comes from JsInterface.changeStatusCl and defaults to false when
				// it is absent.
				boolean tag = msg.getData().getBoolean("dark", false);
				Eyes.setImmersiveStatusBar(this, tag);
				break;
			default:
				break;
		}
		return false;
	}

	private void toTaoBao(String toTaoBaoUrl) {

		// If the package is not installed, the URL opens in WebDetailActivity; otherwise
		// ShopAppUtil opens it in that app.
		if (!checkPackage("com.taobao.taobao")) {
			WebDetailActivity.intentTo(mContext, toTaoBaoUrl, "详情");

		} else {
			ShopAppUtil.openTaoBaoApp(mContext, "淘宝", toTaoBaoUrl);
		}
	}

	public boolean checkPackage(String packageName) {
		// Null or empty names return false without asking the PackageManager.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// getApplicationInfo throws NameNotFoundException for unknown packages, and that
			// exception is what produces false below.
			mContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void removeAd() {
		//根据文本内容设置视频全屏状态的广告过滤器
		getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int beforeLeft, int beforeTop, int beforeRight, int beforeBottom, int afterLeft, int afterTop, int afterRight, int afterBottom) {
				ArrayList<View> outLinkedlist = new ArrayList<>();
				MallActivity.this.getWindow().getDecorView().findViewsWithText(outLinkedlist, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
				// Only the first view whose text matches is hidden; any further matches stay
				// visible.
				if (outLinkedlist != null && outLinkedlist.size() > 0) {
					outLinkedlist.get(0).setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Order matters: the loading view comes first, then the web view, its clients and settings,
	 * the JS bridge, and last the cookies, which must be written before loadUrl so that the first
	 * request carries them.
	 */
	private void init() {
		LogUtils.e("init", "init");
		showLoading();
		Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.loading)).build();
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
				.setUri(uri)
				.setAutoPlayAnimations(true) //自动播放gif
				.build();
		((SimpleDraweeView) findViewById(R.id.loading_gif)).setController(controller);
		// The Animatable can be null if the image has not loaded yet; in that case it is not
		// started here.
		mLoadingAnimation = ((SimpleDraweeView) findViewById(R.id.loading_gif)).getController().getAnimatable();
				if (mLoadingAnimation != null && !mLoadingAnimation.isRunning()) {
					mLoadingAnimation.start();
				}
		mWebView = new X5WebView(this, null);
		// Video parameters are only passed when the X5 extension object is available; otherwise
		// this step is skipped.
		if (null != mWebView.getX5WebViewExtension()) {
			Bundle data = new Bundle();
			data.putBoolean("standardFullScreen", true);// true表示标准全屏，false表示X5全屏；不设置默认false，
			data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗；不设置默认true，
			data.putInt("DefaultVideoScreen", 1);// 1：以页面内开始播放，2：以全屏开始播放；不设置默认：1
			mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
		}

		// The web view is added in code to the bound web_layout container, which onDestroy and
		// destroyWebView empty again.
		mWebLayout.addView(mWebView, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		removeAd();
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// showContent and the animation stop run for every finished page, including later
				// navigations.
				showContent();
				if (null != mLoadingAnimation && mLoadingAnimation.isRunning()){
					mLoadingAnimation.stop();
				}
			}

			@Override
			public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
				super.onReceivedError(webView, errorCode, description, failingUrl);
				showError();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling the handler stops the load of any page with a certificate error.
				super.onReceivedSslError(view, handler, error);
				// 证书校验失败时不继续加载
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the web view load every link itself instead of passing it
				// to another app.
				return false;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			private View myVideoView;
			private View myNormalView;
			private IX5WebChromeClient.CustomViewCallback callback;

			/**
			 * 全屏播放配置
			 */
			@Override
			public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

				// Flattens every view below the player view, in the order that getAllChildViews
				// gives; the list size picks which index ranges to hide, and sizes other than 38,
				// 35 and 36 hide nothing.
				List<View> list = getAllChildViews(view);
				// For a size of 38, indexes 15 to 17 and 26 to 37 are made INVISIBLE; the 35 and
				// 36 branches hide the same pattern shifted by 3 and by 2.
				if(list.size() == 38){
					for (int i = 0; i < list.size(); i++) {
						LogUtils.d(i + "ClassName: " + list.get(i).getClass().getName().toString());
					}
					for (int i = 15; i < 18; i++) {
						list.get(i).setVisibility(View.INVISIBLE);
					}
					for (int i = 26; i < 30; i++) {
						list.get(i).setVisibility(View.INVISIBLE);
					}
					for (int i = 30; i < 38; i++) {
						list.get(i).setVisibility(View.INVISIBLE);
					}
				}else if(list.size() == 35){
					for (int i = 0; i < list.size(); i++) {
						LogUtils.d(i + "ClassName: " + list.get(i).getClass().getName().toString());
					}

					for (int i = 12; i < 15; i++) {
						list.get(i).setVisibility(View.INVISIBLE);
					}
					for (int i = 23; i < 27; i++) {
						list.get(i).setVisibility(View.INVISIBLE);
					}
					for (int i = 27; i < 35; i++) {
						list.get(i).setVisibility(View.INVISIBLE);
					}
				}else if(list.size() == 36){
					for (int i = 0; i < list.size(); i++) {
						LogUtils.d(i + "ClassName: " + list.get(i).getClass().getName().toString());
					}
					for (int i = 13; i < 16; i++) {
						list.get(i).setVisibility(View.INVISIBLE);
					}
					for (int i = 24; i < 28; i++) {
						list.get(i).setVisibility(View.INVISIBLE);
					}
					for (int i = 28; i < 36; i++) {
						list.get(i).setVisibility(View.INVISIBLE);
					}
				}


				// Switches to landscape and swaps the web view out of its parent for the player
				// view, keeping both views and the callback so that onHideCustomView can reverse
				// the swap.
				mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				myNormalView = mWebView;
				ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
				viewGroup.removeView(mWebView);
				viewGroup.addView(view);
				myVideoView = view;
				callback = customViewCallback;
			}

			@Override
			public void onHideCustomView() {
				// Restores portrait and tells the player it was hidden before putting the saved
				// web view back in place of the player view.
				mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(null, url, message, result);
			}

			//以下三个API实现上传图片的功能
			//video标签 拍照上传
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				// Each openFileChooser overload only stores the callback; the chooser opens after
				// getPermission succeeds.
				uploadMessage = uploadMsg;
				getPermission();

			}

			//video标签 video标签 拍照上传
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				uploadMessage = uploadMsg;
				getPermission();
			}

			//video标签 video标签 拍照上传
			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				uploadMessage = uploadMsg;
				getPermission();
			}

			//input file标签
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
				// Returning true means this code takes on answering uploadMsg; it is answered with
				// null on denial, or with the picked files in onActivityResultAboveL.
				uploadMessageAboveL = uploadMsg;
				getPermission();
				return true;
			}
		});
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// File access, DOM storage, JavaScript and geolocation are enabled so the shop page can
		// run its scripts and store state.
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setSupportZoom(true);
		webSettings.setMediaPlaybackRequiresUserGesture(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setAppCacheEnabled(true);// 缓存设置
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		// Long.MAX_VALUE sets no size limit on the app cache stored in the "appcache" directory.
		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		webSettings.setAppCachePath(MallActivity.this.getDir("appcache", 0).getPath());
		webSettings.setDatabasePath(MallActivity.this.getDir("databases", 0).getPath());
		webSettings.setGeolocationDatabasePath(MallActivity.this.getDir("geolocation", 0).getPath());
		webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		// Page scripts reach the JsInterface methods through the global name "AndroidWebView".
		mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
		// 兼容模式：不加载不安全的脚本
		mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		// Without a network the intent extras are not read, so mUrl, mToken and mSystemId stay
		// null and the no-network view is shown.
		if (NetworkUtils.checkNetwork(mContext)) {
			mUrl = getIntent().getStringExtra("mUrl");
			mToken = getIntent().getStringExtra("token");
			mSystemId = getIntent().getStringExtra("systemId");
			LogUtils.e("mSystemId"+ mSystemId);
			syncCookie(mContext, mUrl, mToken, mSystemId);
			mWebView.loadUrl(mUrl);

		} else {
			showNoNetwork();
		}

	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the content view is set up, making the status bar translucent.
		Eyes.translucentStatusBar(this, true);
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		// EventBus throws if the same subscriber registers twice, so registration is skipped when
		// it is already in place.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		mHandler = new Handler(this);
		mSetting = new PermissionSetting(this);
		mRuntimeRationale = new RuntimeRationale();
		// Reads the "mFrom" extra, which defaults to 0 when the caller did not supply it.
		mFrom = getIntent().getIntExtra("mFrom", 0);
	}

	@Override
	public int getContentView() {
		return R.layout.activity_female_info;
	}

	@Override
	public void initEvents(Bundle savedInstanceState) {

	}

	/**
	 * Methods marked JavascriptInterface run on a WebView thread, not the UI thread, which is why
	 * most of them post a Message to mHandler instead of touching views.
	 */
	private class JsInterface {
		private Context mContext;

		public JsInterface(Context context) {
			this.mContext = context;
		}

		@JavascriptInterface
		@Keep
		public void changeStatusCl(boolean tag) {
			// Sends the page's dark or light choice to the CHANGE_CL case of handleMessage.
			Message message = new Message();
			message.what = CHANGE_CL;
			Bundle bundle = new Bundle();
			bundle.putBoolean("dark", tag);
			message.setData(bundle);
			mHandler.sendMessage(message);
		}

		@JavascriptInterface
		@Keep
		public void aliPay(String orderInfo) {
			Message message = new Message();
			message.what = ALIPAY_FLAG;
			Bundle bundle = new Bundle();
			bundle.putString("orderInfo", orderInfo);
			message.setData(bundle);
			// The order string is passed unchanged; the ALIPAY_FLAG case checks it and starts the
			// pay thread.
			mHandler.sendMessage(message);
		}

		@JavascriptInterface
		@Keep
		public void weChatPay(String orderInfo) {
			Message message = new Message();
			message.what = WECHAT_PAY_FLAG;
			Bundle bundle = new Bundle();
			bundle.putString("orderInfo", orderInfo);
			message.setData(bundle);
			mHandler.sendMessage(message);
		}

		@JavascriptInterface
		@Keep
		public void contactCall(String url) {
			// ACTION_DIAL only opens the dialer with "tel:" plus the given number already filled
			// in, so no call is placed from here.
			if (!TextUtils.isEmpty(url)) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + url);
				intent.setData(data);
				startActivity(intent);

			} else {
				ToastUtils.showShortToast(getString(R.string.call_phone_num_empty));
			}
		}

		@JavascriptInterface
		@Keep
		public void refreshInfo() {
			// Reloads the start URL, not the current page, through App.securityLoadUrl.
			App.securityLoadUrl(mWebView, mUrl);
		}

		@JavascriptInterface
		@Keep
		public void finish() {
			// Inside this inner class this finish replaces the activity method; it posts a message
			// so the activity's own finish runs through handleMessage.
			mHandler.sendEmptyMessage(FILECHOOSER_RESULTCODE);
		}

		@JavascriptInterface
		@Keep
		public void toTaoBaoApp(String url) {
			// Runs toTaoBao directly on the calling thread instead of posting a message.
			toTaoBao(url);
		}

		@JavascriptInterface
		@Keep
		public void toLogin() {
			// handleMessage posts a ToLoginEvent and then closes this activity.
			mHandler.sendEmptyMessage(INTENT_TO_LOGIN);
		}

		@JavascriptInterface
		@Keep
		public void openQRCode() {
			mHandler.sendEmptyMessage(3);
		}

		@JavascriptInterface
		@Keep
		public void loginOut() {
			mHandler.sendEmptyMessage(4);
		}

		@JavascriptInterface
		@Keep
		public void intentRush(String url) {
			Message message = new Message();
			message.what = INTENT_TO_EXAM;
			Bundle bundle = new Bundle();
			bundle.putString("value", url);
			message.setData(bundle);
			mHandler.sendMessage(message);
		}

		@JavascriptInterface
		@Keep
		public void intentOnlineExam(String userID) {
			Message message = new Message();
			message.what = INTENT_ONLINE_EXAM;
			Bundle bundle = new Bundle();
			bundle.putString("examId", userID);
			message.setData(bundle);
			mHandler.sendMessage(message);
		}

		@JavascriptInterface
		@Keep
		public void IntentPlay(String url, String courseId) {
			Message message = new Message();
			message.what = INTENT_PLAY;
			Bundle bundle = new Bundle();
			// The course id is stored under the "title" key, the same key that IntentPlayVideo
			// uses for its title.
			bundle.putString("title", courseId);
			bundle.putString("url", url);
			message.setData(bundle);
			mHandler.sendMessage(message);
		}

		@JavascriptInterface
		@Keep
		public void IntentPlayVideo(String url, String title) {
			Message message = new Message();
			message.what = INTENT_PLAY_VIDEO;
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putString("title", title);
			message.setData(bundle);
			mHandler.sendMessage(message);
		}
	}

	private void getPermission() {
		// Storage and camera are both required before the picker opens; on denial both pending
		// callbacks are answered with null, so the page's file input is not left waiting and a
		// later chooser can open.
		AndPermission.with(this)
				.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
				.rationale(mRuntimeRationale)
				.onGranted(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						selectImage();

					}
				}).onDenied(new Action() {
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

				// When the user chose never to be asked again, the settings prompt from
				// PermissionSetting is shown.
				if (AndPermission.hasAlwaysDeniedPermission(MallActivity.this, permissions)) {
					mSetting.showSetting(permissions);
				}
			}
		}).start();
	}

	private void selectImage() {
		// Opens the gallery for any media type, one to three items, with no camera, cropping or
		// compression; the picks come back through onActivityResult under
		// PictureConfig.CHOOSE_REQUEST.
		PictureSelector.create(MallActivity.this)
				.openGallery(PictureMimeType.ofAll())
				.theme(R.style.picture_default_style)
				.maxSelectNum(3)
				.minSelectNum(1)
				.imageSpanCount(4)
				.selectionMode(PictureConfig.MULTIPLE)
				.previewImage(false)
				.previewVideo(false)
				.enablePreviewAudio(false)
				.isCamera(false)
				.isZoomAnim(false)
				.enableCrop(false)
				.compress(false)
				.synOrAsy(true)
				.glideOverride(160, 160)
				.minimumCompressSize(100)
				.recordVideoSecond(10 * 60)
				.forResult(PictureConfig.CHOOSE_REQUEST);
	}

	/**
	 * Gives the URL of the current history entry, or "" when there is no web view or its history
	 * is empty.
	 */
	public String getCurrentUrl() {
		if (mWebView != null && mWebView.copyBackForwardList() != null && mWebView.copyBackForwardList().getSize() != 0) {
			return mWebView.copyBackForwardList().getCurrentItem().getUrl();
		}
		return "";
	}


	public void destroyWebView() {
		// After this runs mWebView is null, so the null check in onDestroy skips a second destroy.
		mWebLayout.removeAllViews();
		if (mWebView != null) {
			mWebView.clearHistory();
			mWebView.clearCache(true);
			mWebView.setWebChromeClient(new WebChromeClient());
			mWebView.loadUrl("about:blank");
			mWebView.freeMemory();
			// pauseTimers pauses layout, parsing and JavaScript timers for the WebViews of the
			// whole process, not only this one.
			mWebView.pauseTimers();
			mWebView.destroy();
			mWebView = null;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here, and backEvent decides whether to close the activity or
		// step back within the page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void backEvent() {
		if (mWebView.canGoBack()) {
			WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
			if (webBackForwardList != null && webBackForwardList.getSize() > 0) {
				LogUtils.e(mUrl, webBackForwardList.getCurrentItem().getUrl());
				// Top-level pages are mUrl itself and mUrl plus "classify", "shopCar", "center" or
				// "index"; for example, with a start URL of base/ the page base/shopCar closes the
				// activity.
				if (webBackForwardList.getCurrentItem().getUrl().equals(mUrl + "classify")
						|| webBackForwardList.getCurrentItem().getUrl().equals(mUrl + "shopCar")
						|| webBackForwardList.getCurrentItem().getUrl().equals(mUrl + "center")
						|| webBackForwardList.getCurrentItem().getUrl().equals(mUrl + "index")
						|| webBackForwardList.getCurrentItem().getUrl().equals(mUrl)) {
					finish();

				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Any other page handles going back itself through its
							// goBackForAndroid function.
							mWebView.loadUrl("javascript:goBackForAndroid()");
						}
					});
				}
			}
		} else {
			finish();
		}
	}

	/**
	 * Only this variant passes the token and system id that syncCookie writes;
	 * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the task.
	 */
	public static void intentTo(Context mContext, String mUrl, String tag, String systemId) {

		Intent intent = new Intent(mContext, MallActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("mUrl", mUrl);
		intent.putExtra("token", tag);
		intent.putExtra("systemId", systemId);
		mContext.startActivity(intent);
	}

	/**
	 * Passes mFrom instead of a token, and starts the activity for a result under the caller's
	 * requestCode.
	 */
	public static void intentTo(Activity mContext, String mUrl, int mFrom, int requestCode) {

		Intent intent = new Intent(mContext, MallActivity.class);
		intent.putExtra("mUrl", mUrl);
		intent.putExtra("mFrom", mFrom);
		mContext.startActivityForResult(intent, requestCode);
	}

	public static void intentTo(Context mContext, String mUrl, int mFrom) {

		Intent intent = new Intent(mContext, MallActivity.class);
		intent.putExtra("mUrl", mUrl);
		intent.putExtra("mFrom", mFrom);
		mContext.startActivity(intent);
	}

	private void ALIPAY(final String orderInfo) {
		// payV2 blocks until the payment flow ends, so it runs on its own thread and its result
		// Map is sent back as ALIPAY_RESULT.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(MallActivity.this);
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

	/**
	 * Receives PayResultEvent posts from elsewhere in the app and reports them to the page with
	 * code 0.
	 */
	@Subscribe
	public void onEvent(PayResultEvent event) {
		getPayResult(0, "" + event.getOrderNo());
	}

	/**
	 * Calls the page's getPayStatus function, with code 0 for the event path and code 1 for the
	 * result of ALIPAY.
	 */
	private void getPayResult(int resultStatus, String outNo) {
		LogUtils.e("javascript:getPayStatus(" + resultStatus + ",'" + outNo + "')");
		if (resultStatus == 0) {
			// With code 0 the order number is put between single quotes unchanged; "" + null in
			// onEvent would arrive here as the text null.
			mWebView.loadUrl("javascript:getPayStatus(" + resultStatus + ",'" + outNo + "')");

		} else {
			// JSONObject.quote adds double quotes and escapes special characters, so a"b becomes
			// "a\"b" and the script call stays valid.
			mWebView.loadUrl("javascript:getPayStatus(" + resultStatus + "," + JSONObject.quote(outNo) + ")");

		}
	}

	public static boolean isAliPayInstalled(Context context) {
		// The result is true when any installed activity resolves this scheme URI.
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		boolean result = componentName != null;
		return result;
	}

	private void weChatPay(String weChatResult) {
		PrefUtils.putString(mContext, "order_trade_no", "");
		// Gson maps the JSON order into a WxPayBean, whose fields are then copied one by one into
		// the PayReq.
		WxPayBean wxPayBean = new Gson().fromJson(weChatResult, WxPayBean.class);
		// The request is sent only when the app is installed and reports a supported API value at
		// least as high as the one in the code; otherwise a toast is shown.
		if (App.getmWXAPI().isWXAppInstalled() && App.getmWXAPI().getWXAppSupportAPI() >= 0x22000001) {
			PayReq request = new PayReq();
			request.appId = wxPayBean.getAppid();
			request.partnerId = wxPayBean.getPartnerid();
			request.prepayId = wxPayBean.getPrepayid();
			request.packageValue = wxPayBean.getPackageX();
			request.nonceStr = wxPayBean.getNoncestr();
			request.timeStamp = wxPayBean.getTimestamp();
			request.sign = wxPayBean.getSign();
			LogUtils.e("" + request.checkArgs());
			App.getmWXAPI().sendReq(request);
			// The trade number is stored only after the request has been sent.
			PrefUtils.putString(mContext, "order_trade_no", wxPayBean.getOutTradeNo());

		} else {
			ToastUtils.showShortToast(getString(R.string.payment_un_install_wechat));
		}

	}

		/*
		同步Cookie
		 */
	public void syncCookie(Context context, String url, String token, String systemId) {
		// Each cookie is scoped to the host of url with path "/"; for a host H and system id S the
		// string is "systemId=S;domain=H;path=/". A malformed url throws before any cookie is set,
		// and the empty catch ignores it.
		try {
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			URL uri = new URL(url);


			// The cookie list from OkGo is only read to log how many cookies it holds for the
			// login URL; none of them are copied into the web view.
			CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
			//OkGo获取Cookie方法,通过Httpurl获取到相应的CookieList,
			HttpUrl httpUrl = HttpUrl.parse(com.gartenix.bjgh.utils.HttpUrl.LOGIN);
			List<okhttp3.Cookie> okcookieList = cookieStore.getCookie(httpUrl);
			LogUtils.e(httpUrl.host()+"对应的cookie数量："+okcookieList.size());


			// The token is written under two names, ttsxAuthToken and ttsx_auth_token, each with
			// the same domain and path.
			String mCookieToken = String.format("ttsxAuthToken=%s", token);

			String mCookieDomain = String.format(";domain=%s", uri.getHost());
			String mCookiePath = String.format(";path=%s", "/");
			String mCookieStatusHeight = String.format("status_bar_height=%s", StatusBarUtil.getStatusBarHeight(this)) + String.format(";domain=%s", uri.getHost()) + String.format(";path=%s", "/");
			String mScreenHeight = String.format("screen_height=%s", "" + ScreenUtils.getScreenHeight()) + String.format(";domain=%s", uri.getHost()) + String.format(";path=%s", "/");
			String mCookie = String.format("ttsx_auth_token=%s", token) + String.format(";domain=%s", uri.getHost()) + String.format(";path=%s", "/");
			String mSystemId = String.format("systemId=%s", systemId) + String.format(";domain=%s", uri.getHost()) + String.format(";path=%s", "/");
			String mDeviceId = String.format("deviceId=%s", PrefUtils.getDeviceId()) + String.format(";domain=%s", uri.getHost()) + String.format(";path=%s", "/");

			cookieManager.setCookie(url, mCookieToken + mCookieDomain + mCookiePath);
			cookieManager.setCookie(url, mCookieStatusHeight);
			cookieManager.setCookie(url, mScreenHeight);
			cookieManager.setCookie(url, mCookie);
			cookieManager.setCookie(url, mSystemId);
			cookieManager.setCookie(url, mDeviceId);
			// sync flushes the cookies that were just set.
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only picks from selectImage are handled; with no pending callback the result is dropped.
		if (requestCode == PictureConfig.CHOOSE_REQUEST) {
			List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);

			if (null == uploadMessage && null == uploadMessageAboveL) {
				return;
			}
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
			// The array callback wins when both callbacks are set.
			if (uploadMessageAboveL != null) {
				onActivityResultAboveL(requestCode, resultCode, intent, selectList);
			} else if (uploadMessage != null) {
				if (selectList != null && selectList.size() > 0) {
					// The single-URI path passes only the first pick, parsed from its raw file
					// path.
					uploadMessage.onReceiveValue(Uri.parse(selectList.get(0).getPath()));

				} else {
					uploadMessage.onReceiveValue(null);
				}
				uploadMessage = null;
			}
		}
	}

	/**
	 * Answers uploadMessageAboveL exactly once, with content URIs for the picks or with null, and
	 * then clears it.
	 */
	private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent, List<LocalMedia> selectList) {
		if (requestCode != PictureConfig.CHOOSE_REQUEST || uploadMessageAboveL == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			// A cancelled picker, a null intent or an empty selection is answered with null.
			if (intent != null && selectList.size() > 0) {
				Uri[] results = new Uri[selectList.size()];
				for (int i = 0; i < selectList.size(); i++) {
					File file = new File(selectList.get(i).getPath());
					// The authority is the package name plus ".provider", which must match a
					// FileProvider declared for this app, otherwise getUriForFile throws.
					Uri url = FileProvider.getUriForFile(this, mContext.getPackageName() + ".provider", file);
					results[i] = url;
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

	/**
	 * Returns descendants in depth-first order, each child followed by its own subtree, without
	 * the starting view; for example, a root with children A (holding a1) and B gives [A, a1, B],
	 * and a view that is not a ViewGroup gives an empty list.
	 */
	public List<View> getAllChildViews(View view) {
		List<View> allchildren = new ArrayList<>();
		if (view instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) view;
			for (int i = 0; i < vp.getChildCount(); i++) {
				View viewchild = vp.getChildAt(i);
				allchildren.add(viewchild);
				// 再次 调用本身（递归）
				allchildren.addAll(getAllChildViews(viewchild));
			}
		}
		return allchildren;
	}

}
