/*
 * Foreground service that shows a notification while a payment is in progress. PayUtils starts it
 * before each payment. PayResultDialogActivity and WXEntryActivity stop it once a result arrives.
 * Both static helpers act through whichever activity ActivityManagerUtils reports as current.
 */
package com.solnomex.tdlegou;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.y.utils.NotificationUtil;

public class PayService extends Service {

    private Notification mNotification;

    public PayService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        int id = 21;
        String channelID = "tdygj";
        String channelName = "tdygj";

        int iconRes = R.mipmap.ic_launcher;
        String title = "tdygj_pay";
        int style = 1;

        mNotification = NotificationUtil.Companion
                .showSimpleNotification(id, channelID, channelName, iconRes, null, title, null, "", style, 0, null, 0, 0, false).getThird();

        // A service started with startForegroundService must call startForeground soon afterwards,
        // or the system stops the app; the id matches the notification built above.
        startForeground(id, mNotification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        NotificationUtil.Companion.cancelNotification();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void preStartService() {
        startService(ActivityManagerUtils.getInstance().getCurrentActivity());
    }

    public static void startService(Context context) {

        Intent service = new Intent(context, PayService.class);

        // From Android O, starting a plain service from the background is restricted, so the
        // foreground variant is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }


    /**
     * Needs a non-null current activity; it stops the service whether or not it is running.
     */
    public static void stopService() {
        Activity activity = ActivityManagerUtils.getInstance().getCurrentActivity();
        activity.stopService(new Intent(activity, PayService.class));
    }
}
