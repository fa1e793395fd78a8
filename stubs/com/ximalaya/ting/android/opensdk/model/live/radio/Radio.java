package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: a live radio station (the
 * catalogue has none).
 */
public class Radio extends PlayableModel {
    private String radioName;
    private String coverUrlLarge;
    private String radioDesc;

    public String getRadioName() {
        return radioName;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public String getRadioDesc() {
        return radioDesc;
    }
}
