/*
 * Base for services meant to keep running: onStartCommand returns START_STICKY so the system
 * recreates the service after killing it. Subclasses call applyNotiKeepMech to enter the
 * foreground under an ongoing notification and unApplyNotiKeepMech to leave it.
 */
package com.zalmetix.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.gartenix.bjgh.R;

/** A service that can keep itself in the foreground with an ongoing notification. */
public abstract class NotificationService extends Service {

    private static final String CHANNEL_ID = "background_service";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /** Moves the service to the foreground so that it keeps running with the screen off. */
    public void applyNotiKeepMech() {
        // From Android O a notification needs an existing channel, so the channel is created
        // first; creating it again with the same id is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }

    public void unApplyNotiKeepMech() {
        // true also removes the notification.
        stopForeground(true);
    }
}
