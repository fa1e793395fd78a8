package com.ximalaya.ting.android.opensdk.player.service;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: the play modes.
 */
public class XmPlayListControl {
    public enum PlayMode {PLAY_MODEL_LIST, PLAY_MODEL_LIST_LOOP, PLAY_MODEL_SINGLE_LOOP}
}
