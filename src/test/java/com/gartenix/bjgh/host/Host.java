/*
 * Shared helpers for the Robolectric tests: startServer and the base-address settings it rewrites,
 * open and await that move the main looper forward, and webView, js and lastJs that reach the
 * page's WebView, the bridge object registered on it and the last script it was given.
 */
package com.gartenix.bjgh.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gartenix.bjgh.R;

import com.gartenix.bjgh.utils.HttpUrl;
import com.zalmetix.app.XDroidConf;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import fi.iki.elonen.NanoHTTPD;
import org.robolectric.Robolectric;
import server.BackendServer;

/** Starts the backend stand-in on this machine and points the app's server setting at it. */
public final class Host {

    private Host() {
    }

    public static BackendServer startServer() throws IOException {
        BackendServer server = new BackendServer(0);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        HttpUrl.Url_IP = "127.0.0.1:" + server.getListeningPort() + "/zhgh";
        HttpUrl.setUrl();
        XDroidConf.API_BASE_URL = "http://127.0.0.1:" + server.getListeningPort() + "/api/";
        return server;
    }

    /** Creates, starts and resumes the screen, then lets its first delayed work run. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume; idleFor then advances the
        // looper clock by 100 ms so work posted with short delays runs.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds with 20 ms sleeps make the five seconds; the looper is idled before each
        // check so posted results count, and false comes back on timeout for the caller to assert.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    public static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Calls a method of the object the screen registered for the page under "AndroidWebView". */
    public static Object js(Activity activity, String name, Object... args) throws Exception {
        Object bridge = shadowOf(webView(activity.findViewById(R.id.web_layout))).getJavascriptInterface("AndroidWebView");
        // Only methods the bridge class itself declares are searched, and the first one with this
        // name and argument count is called; setAccessible lets non-public ones run.
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static String lastJs(Activity activity) {
        // Idling first lets posted loadUrl calls reach the WebView, so the result is the latest
        // URL it was given, a javascript: string when the screen ran a script.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView(activity.findViewById(R.id.web_layout))).getLastLoadedUrl();
    }

}
