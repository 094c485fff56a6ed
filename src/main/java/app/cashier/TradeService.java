/*
 * Sends cashier requests through ApiClient and adapts the replies for callers. queryOrderInfo
 * fetches an order and passes it on only when its trade status allows payment, turning any other
 * status into a failure. reportSdkLog packs client and exception details into a nested log object
 * and posts it without reporting any outcome.
 */
package app.cashier;

import android.text.TextUtils;

import model.ApiRequest;
import payment.PayParams;
import paycommon.JsonUtils;
import paycommon.JsonUtils.JsonWrapper;

public class TradeService {

    /**
     * A rejected status produces onFailure with a null Throwable, since no exception occurred;
     * transport failures keep their cause.
     */
    public static void queryOrderInfo(final ApiRequest<?> request, final PayCallback<JsonWrapper> callback) {
        JsonWrapper payload = request.getBody();
        ApiClient.post("tellevik.upbc.cashier.trade.orderInfoQuery", request.getUrl(), payload.getJson(),
                new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(final JsonWrapper result) {
                        String tradeStatus = result.getString("tradeStatus", "");
                        // Only the exact code "02" lets the order through, and a missing status
                        // defaults to empty, so it fails. The received value is embedded in the
                        // message; for example, "03" yields a message ending in "(03)".
                        if (!TextUtils.equals("02", tradeStatus)) {
                            callback.onFailure(String.format("订单状态失效，不允许支付(%s)", tradeStatus), null);
                        } else {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(String simpleMsg, Throwable th) {
                        callback.onFailure(String.format("查询失败[%s]", simpleMsg), th);
                    }
                });
    }

    public static void reportSdkLog(ApiRequest<PayParams> request) {
        JsonWrapper body = request.getBody();
        PayParams payload = request.getPayload();

        // merPayType sits at the top level, while the SDK details go under the single key
        // sdkLogInf as a nested JSON object; the exception type is sent as its code.
        body.putString("merPayType", payload.getMerPayType());
        body.put("sdkLogInf", JsonUtils.newWrapper()
                .putString("sdkVersion", payload.getSdkVersion())
                .putString("appPackageName", payload.getAppPackageName())
                .putString("appVersion", payload.getAppVersion())
                .putString("deviceModel", payload.getDeviceModel())
                .putString("deviceSystemVersion", payload.getDeviceSystemVersion())
                .putString("deviceNetworkType", payload.getDeviceNetworkType())
                .putString("exceptionType", payload.getExceptionType().getCode())
                .putString("exceptionDesc", payload.getExceptionDesc())
                .putString("exceptionStack", payload.getExceptionStack())
                .getJson());

        // Fire-and-forget: the result of the log report is ignored
        ApiClient.post("tellevik.upbc.cashier.trade.sdkLog", request.getUrl(), body.getJson(), new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JsonWrapper o) {

            }

            @Override
            public void onFailure(String simpleMsg, Throwable th) {

            }
        });
    }
}
