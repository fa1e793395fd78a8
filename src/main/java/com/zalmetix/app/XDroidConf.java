package com.zalmetix.app;

/**
 * Settings of the health module's framework.
 */
public class XDroidConf {
    public static boolean LOG = true;
    public static String LOG_TAG = "XDroid";
    /** When set, the calls to Api.API_BASE_URL go to this base instead, e.g. a local server. */
    public static String API_BASE_URL = null;
}
