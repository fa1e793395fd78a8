package com.ximalaya.ting.android.opensdk.player.service;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: a playback failure.
 */
public class XmPlayerException extends Exception {
    public XmPlayerException(String message) {
        super(message);
    }
}
