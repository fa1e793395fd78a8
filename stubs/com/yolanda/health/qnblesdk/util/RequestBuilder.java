package com.yolanda.health.qnblesdk.util;

import java.io.IOException;

/**
 * Stand-in for the scale vendor's licence and device-registration server, which can't be had:
 * every request is refused.
 */
public class RequestBuilder {

    public static String fetchInitData(String appId) throws IOException {
        throw new IOException("the vendor's licence server is not available");
    }

    public static String registerDevice(String appId, String mac, String token) throws IOException {
        throw new IOException("the vendor's registration server is not available");
    }
}
