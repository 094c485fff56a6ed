/*
 * Shows a long toast and cancels the previous one, so only the newest stays on screen. lastToast
 * is only touched on the main thread.
 */
package paycommon;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows one long toast at a time, on the UI thread.
 */
public class ToastUtils {
    private static Toast lastToast;

    private static void showToast(Context context, String message) {
        if (lastToast != null) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        lastToast.show();
    }

    public static void show(final Context context, final String message) {
        // A null context or a null or empty message shows nothing.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // Off the main thread the toast can only be posted through an Activity; any other context
        // drops the message silently.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(context, message);
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(context, message);
                }
            });
        }
    }
}
