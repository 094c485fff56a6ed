// Replacement for the cashier server (not to be had here): answers orderInfoQuery, h5Create and
// sdkLog on loopback from the orders in stubs/orders.json, keyed by the request's orderNo.
package cashierserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashierServer {
    private final HttpServer server;
    private final JSONObject orders;
    private final List<JSONObject> sdkLogs = new CopyOnWriteArrayList<>();

    /**
     * Port 0 takes any free one.
     */
    public CashierServer(int port) throws IOException, JSONException {
        orders = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/orders.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cashier", this::handle);
        server.start();
    }

    public String channelUrl(String orderNo) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/cashier?orderNo=" + orderNo;
    }

    /**
     * Each sdkLog report's params, in the order they came.
     */
    public List<JSONObject> sdkLogs() {
        return sdkLogs;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = new JSONObject().put("code", "00")
                    .put("data", answer(request.getString("method"), request.getJSONObject("params"))).toString();
        } catch (JSONException e) {
            answer = "{\"code\":\"01\",\"msg\":" + JSONObject.quote(e.getMessage()) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String method, JSONObject params) throws JSONException {
        if (method.endsWith(".sdkLog")) {
            sdkLogs.add(params);
            return new JSONObject();
        }
        JSONObject order = orders.optJSONObject(params.optString("orderNo"));
        if (order == null) {
            throw new JSONException("订单不存在");
        }
        if (method.endsWith(".orderInfoQuery")) {
            return order;
        }
        if (!method.endsWith(".h5Create")) {
            throw new JSONException("未知方法" + method);
        }
        if (!"02".equals(order.optString("tradeStatus"))) {
            throw new JSONException("订单状态不允许支付");
        }
        String merPayType = params.optString("merPayType");
        if (!offers(order.getJSONArray("merPayTypeDtl"), merPayType)) {
            throw new JSONException("支付方式未开通");
        }
        JSONObject data = new JSONObject();
        if ("01".equals(merPayType)) {
            return data.putOpt("qrCode", order.opt("miniUser"));
        }
        String prepayId = UUID.randomUUID().toString().replace("-", "");
        JSONObject wcPayData = new JSONObject().put("prepayId", prepayId);
        if ("02".equals(merPayType)) {
            wcPayData.putOpt("miniuser", order.opt("miniUser")).put("msgType", "alipay")
                    .put("minipath", "pages/pay/index?prepayId=" + prepayId).putOpt("appScheme", order.opt("appScheme"))
                    .put("nonceStr", UUID.randomUUID().toString().substring(0, 8))
                    .put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        }
        return data.put("wcPayData", wcPayData);
    }

    private static boolean offers(JSONArray payTypes, String merPayType) {
        for (int i = 0; i < payTypes.length(); i++) {
            if (merPayType.equals(payTypes.optJSONObject(i).optString("merPayType"))) {
                return true;
            }
        }
        return false;
    }
}
