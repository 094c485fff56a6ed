/*
 * Buffers payment events in one process-wide instance and writes them to the Android log under the
 * Analytics tag only when flush runs. Every method is synchronized on that instance, so events
 * added from several threads keep their order.
 */
package analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import model.ApiRequest;
import model.PayChannel;

/**
 * Keeps the payment's events and writes them to the log when a result is dispatched.
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    private final List<String> events = new ArrayList<>();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public synchronized void logStart(Context context, ApiRequest<?> request) {
        events.add(String.format("start %s %s?%s", context.getPackageName(), request.getUrl(), request.getQuery()));
    }

    public synchronized void logChannel(PayChannel payChannel) {
        events.add("channel " + payChannel.name());
    }

    public synchronized void flush() {
        for (String event : events) {
            Log.i("Analytics", event);
        }
        // Clearing after writing means each event reaches the log at most once.
        events.clear();
    }
}
