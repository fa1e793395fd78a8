package com.ximalaya.ting.android.opensdk.player.advertis;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: what the player reports of
 * advertisements (none is played here, so nothing is reported).
 */
public interface IXmAdsStatusListener {
    void onStartGetAdsInfo();

    void onGetAdsInfo(AdvertisList ads);

    void onAdsStartBuffering();

    void onAdsStopBuffering();

    void onStartPlayAds(Advertis ad, int position);

    void onCompletePlayAds();

    void onError(int what, int extra);
}
