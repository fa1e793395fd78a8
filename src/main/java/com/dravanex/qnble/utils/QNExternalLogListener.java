/*
 * Receives each log line the SDK hands out, and answers maxFileSave.
 */
package com.dravanex.qnble.utils;

public interface QNExternalLogListener {
    void onExternalLog(String log);

    int maxFileSave();
}
