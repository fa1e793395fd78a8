/*
 * Receives a call's outcome as a numeric code and a message.
 */
package com.yolanda.health.qnblesdk.listener;

public interface QNResultCallback {
    void onResult(int code, String msg);
}
