/*
 * Answers connectivity questions with static calls that look up ConnectivityManager or
 * TelephonyManager from the given Context each time, keeping no state. getNetworkTypeName combines
 * the active network, the default proxy host and isFastMobileNetwork into a text label.
 * getNetworkType and getAPNType return numeric codes instead. ping tests reachability by running
 * the system ping command.
 */
package com.gartenix.bjgh.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;

/**
 * 网络状态工具类
 */
public class NetworkUtils {
    /**
     * Labels returned by getNetworkTypeName. "disconnect" also covers the case where there is no
     * connectivity service or no active network.
     */
    public static final String NETWORK_TYPE_UNKNOWN = "unknown";
    public static final String NETWORK_TYPE_DISCONNECT = "disconnect";
    public static final String NETWORK_TYPE_WIFI = "wifi";
    public static final String NETWORK_TYPE_WAP = "wap";
    public static final String NETWORK_TYPE_2G = "2g";
    public static final String NETWORK_TYPE_3G = "3g";


    /**
     * 获取当前网络类型
     *
     * @param context 上下文
     * @return 网络类型<br>
     * <ul>
     * <li>{@link ConnectivityManager#TYPE_MOBILE}</li>
     * <li>{@link ConnectivityManager#TYPE_WIFI}</li>
     * <li>{@link ConnectivityManager#TYPE_WIMAX}</li>
     * <li>{@link ConnectivityManager#TYPE_ETHERNET}</li>
     * <li>{@link ConnectivityManager#TYPE_BLUETOOTH}</li>
     * <li>-1：没有网络 <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/></li>
     * </ul>
     */
    @SuppressLint("MissingPermission")
    public static int getNetworkType(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both yield -1. Otherwise the ConnectivityManager
        // TYPE_* constant of the active network is returned.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    /**
     * 判断网络是否连接 需要 <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>
     *
     * @param context 上下文
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is still connecting counts as not connected.
        return info != null && info.isConnected();
    }

    public static String getOperatorName(Context context) {
        TelephonyManager telManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getSimOperatorName();
        return operator;
    }



    /**
     * 获取当前的网络类型(WIFI,WAP,2G,3G).
     *
     * @param context 上下文
     * @return 网络类型
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Starts as "disconnect" and keeps that value unless the active network is connected.
        String type = NETWORK_TYPE_DISCONNECT;
        if (manager == null) {
            return type;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return type;
        }

        if (networkInfo.isConnected()) {
            String typeName = networkInfo.getTypeName();
            // Type names are compared case-insensitively. Any connected type other than WIFI or
            // MOBILE, for example ethernet, gives "unknown".
            if ("WIFI".equalsIgnoreCase(typeName)) {
                type = NETWORK_TYPE_WIFI;
            } else if ("MOBILE".equalsIgnoreCase(typeName)) {
                // On mobile, a non-empty default proxy host gives "wap". Without a proxy, the
                // radio speed decides: for example, LTE makes isFastMobileNetwork true and yields
                // "3g", while EDGE yields "2g".
                type = TextUtils.isEmpty(Proxy.getDefaultHost()) ? (isFastMobileNetwork(context) ? NETWORK_TYPE_3G
                        : NETWORK_TYPE_2G) : NETWORK_TYPE_WAP;
            } else {
                type = NETWORK_TYPE_UNKNOWN;
            }
        }
        return type;
    }

    /** 当前网络类型是否为快速联网
     * @param context 上下文
     * @return 当前网络类型是否为快速联网.
     */
    public static boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }

        // Maps the current radio technology to fast or slow; the rates in the trailing comments
        // are rough figures. Any technology without a case here counts as slow through the default
        // branch.
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false; // ~ 50-100 kbps
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false; // ~ 14-64 kbps
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false; // ~ 50-100 kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true; // ~ 400-1000 kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true; // ~ 600-1400 kbps
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false; // ~ 100 kbps
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true; // ~ 2-14 Mbps
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true; // ~ 700-1700 kbps
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true; // ~ 1-23 Mbps
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true; // ~ 400-7000 kbps
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true; // ~ 1-2 Mbps
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true; // ~ 5 Mbps
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true; // ~ 10-20 Mbps
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false; // ~25 kbps
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true; // ~ 10+ Mbps
            // Unknown
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return false;
        }
    }



    /**
     * 能够正常上网
     *
     * @return boolean
     */
    public static boolean ping() {
        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        try {
            String ip = "www.baidu.com";
            process = runtime.exec("ping -c 3 -w 100 " + ip);
            int status = process.waitFor();

            if (status == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException | InterruptedException e) {
            // 失败时按不可上网处理
        }
        return false;
    }

    /**
     * 当前网络类型
     */
    public static int getAPNType(Context context) {

        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // 0 also covers mobile subtypes not listed below.
        if (networkInfo == null) {
            return 0;
        }
        int nType = networkInfo.getType();
        // Each && binds tighter than ||, so the not-roaming test applies only to LTE, EVDO_0 and
        // CDMA. For example, UMTS while roaming still returns 3, but LTE while roaming matches no
        // branch and returns 0.
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            int subtype = networkInfo.getSubtype();
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (subtype == TelephonyManager.NETWORK_TYPE_LTE
                    && !tm.isNetworkRoaming()) {// LTE
                return 4;   //wap4G
            } else if (subtype == TelephonyManager.NETWORK_TYPE_UMTS
                    || subtype == TelephonyManager.NETWORK_TYPE_HSDPA
                    || (subtype == TelephonyManager.NETWORK_TYPE_EVDO_0
                    && !tm.isNetworkRoaming())) {// 3g
                return 3;   //wap3G
            } else if (subtype == TelephonyManager.NETWORK_TYPE_GPRS
                    || subtype == TelephonyManager.NETWORK_TYPE_EDGE
                    || (subtype == TelephonyManager.NETWORK_TYPE_CDMA
                    && !tm.isNetworkRoaming())) {// 2G
                return 2;   //wap2G
            }

        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            // Wi-Fi returns 1, whatever its signal or speed.
            return 1;
        }
        return 0;

    }

    /**
     * 是否是手机上网
     */
    public static boolean getMobileAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Available means a connection on this type is possible, which is not the same as it being
        // connected.
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isAvailable();

    }

    /**
     * 是否是wifi上网
     */
    public static boolean getWifiAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Same availability test as getMobileAvailable, for the Wi-Fi network type.
        return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable();
    }


}
