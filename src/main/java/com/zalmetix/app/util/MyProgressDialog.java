package com.zalmetix.app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * A progress dialog with a message. Cancelling it sends message 1 to the handler, so the screen can
 * allow another try.
 */
public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context, String message, final Handler handler) {
        super(context);
        setMessage(message);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> {
            if (handler != null) handler.sendEmptyMessage(1);
        });
    }

    public void showDialog() {
        if (!isShowing()) show();
    }
}
