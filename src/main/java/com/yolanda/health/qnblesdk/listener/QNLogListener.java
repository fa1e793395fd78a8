/*
 * Receives log text through onLog, one string per call.
 */
package com.yolanda.health.qnblesdk.listener;

public interface QNLogListener {
    void onLog(String log);
}
