/*
 * Parses a channel URL once and then spawns requests that reuse its URL, raw query and decoded
 * body, each with its own payload. The body is one shared JsonWrapper, so a field put into it
 * through any request appears in all of them.
 */
package model;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import paycommon.JsonUtils;
import paycommon.JsonUtils.JsonWrapper;

/**
 * A channel URL split into the server's URL, its query and a body of the query's fields. Requests
 * made from one another share all three, and differ only in their payload.
 */
public class ApiRequest<T> {
    private final String url;
    private final String query;
    private final JsonWrapper body;
    private T payload;

    private ApiRequest(String url, String query, JsonWrapper body, T payload) {
        this.url = url;
        this.query = query;
        this.body = body;
        this.payload = payload;
    }

    public static <T> ApiRequest<T> of(String chnlUrl) {
        // Example: "host/pay?orderNo=T1001&amt=12.50" gives url "host/pay", query
        // "orderNo=T1001&amt=12.50" and body {orderNo: T1001, amt: 12.50}. With no '?' the query
        // is empty and the body stays empty.
        int index = chnlUrl.indexOf('?');
        String query = index < 0 ? "" : chnlUrl.substring(index + 1);
        JsonWrapper body = JsonUtils.newWrapper();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs with no '=' or an empty name. Names and values are URL-decoded,
            // so '+' becomes a space, but the stored query stays raw.
            if (eq > 0) {
                body.putString(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return new ApiRequest<>(index < 0 ? chnlUrl : chnlUrl.substring(0, index), query, body, null);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public <P> ApiRequest<P> createRequest(P payload) {
        return new ApiRequest<>(url, query, body, payload);
    }

    public void attachOrder(T order) {
        this.payload = order;
    }

    public T getPayload() {
        return payload;
    }

    public JsonWrapper getBody() {
        return body;
    }

    public String getQuery() {
        return query;
    }

    public String getUrl() {
        return url;
    }
}
