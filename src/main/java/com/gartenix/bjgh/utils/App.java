package com.gartenix.bjgh.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.dortano.multicriteriasdk.MulticriteriaSDKManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.gartenix.bjgh.view.X5WebView;
import com.ixdadex.lib.IXDADEXLib;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalmetix.app.net.DefaultNetProvider;
import com.zalmetix.app.net.XApi;
import com.zalmetix.app.receiver.LocationChangBroadcastReceiver;

import org.litepal.LitePal;

import java.io.IOException;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * The application: sets up what the screens use (image loading, the database, the WeChat API, the
 * device libraries, the health module's network settings, the local web server) and holds what they
 * share.
 */
public class App extends Application {
    private static App instance;
    private static IWXAPI mWXAPI;
    private static MyServer server;
    private static LocationChangBroadcastReceiver locationChangBroadcastReceiver;
    public static DialogUtils dialog;
    public static IXDADEXLib omronlib;
    /**
     * The route of the workout just recorded, handed from the recording screen to the summary.
     */
    public static List<LatLng> POINTS;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        dialog = DialogUtils.getInstance();
        omronlib = IXDADEXLib.getInstance();
        Fresco.initialize(this);
        LitePal.initialize(this);
        SkinCompatResources.init(this);
        MulticriteriaSDKManager.init(this);
        XApi.registerProvider(new DefaultNetProvider());
        mWXAPI = WXAPIFactory.createWXAPI(this, Const.WEIXIN_APP_ID, true);
        mWXAPI.registerApp(Const.WEIXIN_APP_ID);
        startServer();
    }

    /**
     * The local server on a free port of this device.
     */
    private static void startServer() {
        try {
            server = new MyServer(0);
            server.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getApp() {
        return instance;
    }

    public static IWXAPI getmWXAPI() {
        return mWXAPI;
    }

    /**
     * @return the local server's port
     */
    public static int getPort() {
        return server == null ? 0 : server.getListeningPort();
    }

    /**
     * Loads the url or javascript into the web view on the main thread, if the view is still there.
     */
    public static void securityLoadUrl(final X5WebView webView, final String url) {
        if (webView == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    public static synchronized LocationChangBroadcastReceiver getlocationChangeBoardcase() {
        if (locationChangBroadcastReceiver == null) {
            locationChangBroadcastReceiver = new LocationChangBroadcastReceiver();
        }
        return locationChangBroadcastReceiver;
    }
}
