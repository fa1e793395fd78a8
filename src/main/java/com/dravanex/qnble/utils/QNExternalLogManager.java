/*
 * Singleton whose write forwards each line to the listener set last, dropping the line when none
 * is set.
 */
package com.dravanex.qnble.utils;

/**
 * Hands the SDK's log lines to the host's listener.
 */
public class QNExternalLogManager {
    private static final QNExternalLogManager INSTANCE = new QNExternalLogManager();
    private volatile QNExternalLogListener listener;

    public static QNExternalLogManager getInstance() {
        return INSTANCE;
    }

    public void setQnExternalLogListener(QNExternalLogListener listener) {
        this.listener = listener;
    }

    void write(String line) {
        // Reading the volatile field once means a listener cleared between the check and the call
        // cannot cause a null dereference.
        QNExternalLogListener current = listener;
        if (current != null) {
            current.onExternalLog(line);
        }
    }
}
