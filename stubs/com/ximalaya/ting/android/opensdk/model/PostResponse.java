package com.ximalaya.ting.android.opensdk.model;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: the answer to an upload.
 */
public class PostResponse {
}
