/*
 * Builds a PayParams report from the channel, the running app, the device and the failure. It
 * hands the report to TradeService.reportSdkLog, wrapped in a request derived from req, which
 * keeps req's URL, query and body. The version and network lookups fall back to fixed values
 * instead of throwing.
 */
package analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import app.cashier.TradeService;

import model.ApiRequest;
import model.LogLevel;
import model.PayChannel;

import payment.PayParams;

/**
 * Reports an event or a failure to the cashier server's sdkLog, with the device and app it
 * happened on.
 */
public class EventLogger {
    private static final String SDK_VERSION = "1.0.0";

    public static void log(Context context, LogLevel level, PayChannel payChannel, ApiRequest<?> req, String message, Throwable t) {
        PayParams params = new PayParams();
        // A null channel is allowed and is reported as an empty merPayType; context and req are
        // dereferenced and must not be null.
        params.setMerPayType(payChannel == null ? "" : payChannel.getCode());
        params.setSdkVersion(SDK_VERSION);
        params.setAppPackageName(context.getPackageName());
        params.setAppVersion(appVersion(context));
        params.setDeviceModel(Build.MODEL);
        params.setDeviceSystemVersion(Build.VERSION.RELEASE);
        params.setDeviceNetworkType(networkType(context));
        params.setExceptionType(level);
        params.setExceptionDesc(message);
        params.setExceptionStack(Log.getStackTraceString(t));
        TradeService.reportSdkLog(req.createRequest(params));
    }

    private static String appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static String networkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that case is reported
        // as NONE instead of failing.
        return info == null ? "NONE" : info.getTypeName();
    }
}
