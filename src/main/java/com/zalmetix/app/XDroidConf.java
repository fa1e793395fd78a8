package com.zalmetix.app;

/**
 * Settings of the health module's framework.
 */
public class XDroidConf {
    public static boolean LOG = true;
    public static String LOG_TAG = "XDroid";
}
