/*
 * Funnels every payment outcome through dispatch, which flushes pending analytics when logging is
 * on and then calls the listener with the channel, the result and a message. Cancel and failure
 * also write an event log entry first; success writes none.
 */
package paycommon;

import android.content.Context;
import android.text.TextUtils;

import analytics.Analytics;
import analytics.EventLogger;

import model.ApiRequest;
import model.LogLevel;
import model.PayChannel;

import com.tellevik.upbc.cashier.CashierConfig;
import com.tellevik.upbc.cashier.TellevikPayChannel;
import com.tellevik.upbc.cashier.TellevikPayListener;
import com.tellevik.upbc.cashier.TellevikPayResult;

/**
 * Reports pay results to the listener and the event log.
 */
public class PayResultDispatcher {

    public static void notifySuccess(TellevikPayListener listener, TellevikPayChannel payChannel) {
        dispatch(listener, payChannel, TellevikPayResult.SUCCESS, null);
    }

    public static void notifyCancel(Context context, ApiRequest<?> req, TellevikPayListener listener, TellevikPayChannel payChannel) {
        // Logged at LOG level with no channel, using the cancel result's own text as the message.
        EventLogger.log(context, LogLevel.LOG, null, req, TellevikPayResult.CANCEL.getMsg(), null);
        dispatch(listener, payChannel, TellevikPayResult.CANCEL, null);
    }

    public static void notifyFailure(Context context, PayChannel payChannel, ApiRequest<?> req, TellevikPayListener listener, TellevikPayChannel tellevikPayChannel, String message, Throwable t) {
        EventLogger.log(context, LogLevel.NORMAL, payChannel, req, message, t);
        dispatch(listener, tellevikPayChannel, TellevikPayResult.FAILURE, message);
    }

    private static void dispatch(TellevikPayListener listener, TellevikPayChannel tellevikPayChannel, TellevikPayResult tellevikPayResult, String message) {
        if (CashierConfig.isLogEnabled()) {
            Analytics.getInstance().flush();
        }

        // Analytics are already flushed above, so a null listener still sends queued events.
        if (listener == null) {
            return;
        }
        // A null or empty message is replaced by the result's default text; for example, a failure
        // with message "" reports FAILURE.getMsg().
        listener.onTellevikPayResult(tellevikPayChannel, tellevikPayResult, TextUtils.isEmpty(message) ? tellevikPayResult.getMsg() : message);
    }
}
