/*
 * Wraps the body in a method envelope and sends it as a blocking HTTP POST on a shared cached
 * thread pool. It then turns the reply into exactly one callback call. The caller's thread only
 * builds the JSON string. Connecting, reading and parsing all happen on the pool, so concurrent
 * posts may finish in any order.
 */
package app.cashier;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import paycommon.JsonUtils;
import paycommon.JsonUtils.JsonWrapper;

/**
 * Posts {"method": method, "params": body} to the cashier server on a worker thread. The answer is
 * {"code": "00", "data": {...}} or another code with a "msg". Callbacks run on the worker thread.
 */
public class ApiClient {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface ApiCallback {
        void onSuccess(JsonWrapper result);

        void onFailure(String simpleMsg, Throwable th);
    }

    public static void post(final String method, final String url, final JSONObject body, final ApiCallback callback) {
        // The envelope is serialized here, before the task is queued, so later changes the caller
        // makes to body cannot alter what is sent.
        final String request = JsonUtils.newWrapper().putString("method", method).put("params", body).getJson().toString();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JsonWrapper answer;
                try {
                    answer = JsonUtils.wrap(send(url, request));
                } catch (Exception e) {
                    callback.onFailure("网络异常", e);
                    return;
                }
                // A reply without a code reads as an empty string and counts as a failure; data is
                // passed on only for exactly "00".
                if ("00".equals(answer.getString("code", ""))) {
                    callback.onSuccess(answer.getObject("data"));
                } else {
                    callback.onFailure(answer.getString("msg", "服务异常"), null);
                }
            }
        });
    }

    private static String send(String url, String request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Both timeouts are in milliseconds: 10 s to connect and 15 s between reads.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(request.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
