package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: the player's notification,
 * which opens the given screen.
 */
public class XmNotificationCreater {
    private static XmNotificationCreater instance;

    public static synchronized XmNotificationCreater getInstanse(Context context) {
        if (instance == null) {
            instance = new XmNotificationCreater();
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    public Notification initNotification(Context context, Class<?> target) {
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, target), PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(context).setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager())).setContentIntent(open).build();
    }
}
