// Replacement for an outside notification helper (not to be had here): shows one notification at a
// time on the application's context, and cancels it.
package com.y.utils;

import android.app.ActivityThread;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import kotlin.Triple;

public class NotificationUtil {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private int lastId;

        private Companion() {
        }

        private static NotificationManager manager() {
            return (NotificationManager) ActivityThread.currentApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        /**
         * Returns the manager, the builder and the notification shown.
         */
        public Triple<NotificationManager, Notification.Builder, Notification> showSimpleNotification(
                int id, String channelId, String channelName, int smallIcon, Bitmap largeIcon, String title,
                String content, String subText, int style, int priority, PendingIntent intent,
                int progressMax, int progress, boolean ongoing) {
            Context context = ActivityThread.currentApplication();
            NotificationManager manager = manager();
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
                builder = new Notification.Builder(context, channelId);
            } else {
                builder = new Notification.Builder(context).setPriority(priority);
            }
            builder.setSmallIcon(smallIcon).setLargeIcon(largeIcon).setContentTitle(title).setContentText(content)
                    .setSubText(subText).setContentIntent(intent).setOngoing(ongoing);
            Notification notification = builder.build();
            manager.notify(id, notification);
            lastId = id;
            return new Triple<>(manager, builder, notification);
        }

        public void cancelNotification() {
            manager().cancel(lastId);
        }
    }
}
