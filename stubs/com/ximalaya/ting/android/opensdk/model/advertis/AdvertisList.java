package com.ximalaya.ting.android.opensdk.model.advertis;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: advertisements (none is
 * ever played here).
 */
public class AdvertisList {
}
