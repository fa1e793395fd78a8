package com.gartenix.bjgh.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gartenix.bjgh.utils.HttpUrl;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import fi.iki.elonen.NanoHTTPD;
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
        return server;
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
