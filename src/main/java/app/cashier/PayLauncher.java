/*
 * Creates a cashier order on the server and then starts the client-side payment flow chosen by the
 * request's PayChannel. createOrder tags the request body with the channel code and posts it
 * through ApiClient. On success it hands the server response to launchPay. launchPay reads the
 * channel-specific fields from that response and opens a WeChat mini program, the UnifyPay plugin,
 * or the UnionPay assistant. Network errors and launch errors both reach the caller's PayCallback.
 */
package app.cashier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import model.ApiRequest;
import model.PayChannel;
import paycommon.JsonUtils;
import paycommon.JsonUtils.JsonWrapper;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.tellevik.upbc.cashier.CashierConfig;
import com.tellevik.upbc.cashier.TellevikEnv;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.unionpay.UPPayAssistEx;

public class PayLauncher {

    /**
     * Runs on whatever thread ApiClient delivers its success on, so the UnifyPay and UnionPay
     * calls are posted to the UI thread, which requires the context to be an Activity. Any throw,
     * including a failed cast or a problem reading a response field, is caught and passed to
     * onFailure with the exception's message.
     */
    private static void launchPay(final Context context, final ApiRequest<PayChannel> request,
                                  JsonWrapper result, final PayCallback<?> callback) {
        try {
            PayChannel payMethod = request.getPayload();
            if (payMethod == PayChannel.WX) {
                TellevikEnv env = CashierConfig.getEnv();
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = result.getRequiredString("qrCode");

                // Example: with getQuery() returning "orderId=1" and an env constant named TEST,
                // the path becomes "pages/pay/index?orderId=1&env=TEST"; monitor mode then appends
                // "&monitor=true".
                String path = "pages/pay/index?".concat(request.getQuery()).concat("&env=").concat(env.name());
                if (CashierConfig.isMonitor()) {
                    path = path.concat("&monitor=true");
                }
                req.path = path;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 正式版本

                // If WeChat is installed, its launcher activity is brought forward first; NEW_TASK
                // is required because the context may not be an Activity. When WeChat is not
                // installed this step is skipped, but the request below is still sent.
                Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                if (launch != null) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);// 附加指定category类型
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(launch.getComponent());
                    context.startActivity(intent);
                }

                CashierConfig.getWxApi().sendReq(req);
            } else if (payMethod == PayChannel.ALIPAY) {
                // Maps response field names to the keys the plugin payload expects; for example,
                // pkg becomes package and prepayId becomes prepayid. Optional fields default to an
                // empty string.
                JsonWrapper wcPayData = result.getObject("wcPayData");
                JsonWrapper payData = JsonUtils.newWrapper()
                        .putString("miniuser", wcPayData.getRequiredString("miniuser"))
                        .putString("msgType", wcPayData.getString("msgType", ""))
                        .putString("package", wcPayData.getString("pkg", ""))
                        .putString("minipath", wcPayData.getRequiredString("minipath"))
                        .putString("appScheme", wcPayData.getRequiredString("appScheme"))
                        .putString("sign", wcPayData.getString("sign", ""))
                        .putString("prepayid", wcPayData.getString("prepayId", ""))
                        .putString("noncestr", wcPayData.getString("nonceStr", ""))
                        .putString("timestamp", wcPayData.getString("timeStamp", ""));

                final UnifyPayRequest unifyRequest = new UnifyPayRequest();
                // The channel code "04" is a fixed value passed as given; payData is the
                // serialized JSON string of the mapped fields.
                unifyRequest.payChannel = "04";
                unifyRequest.payData = payData.getJson().toString();
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UnifyPayPlugin.getInstance(context).sendPayRequest(unifyRequest);
                    }
                });
            } else if (payMethod == PayChannel.CUPPAY) {
                JsonWrapper wcPayData = result.getObject("wcPayData");
                final String prepayId = wcPayData.getRequiredString("prepayId");
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the prepayId comes from the response; the two nulls and "00" are
                        // fixed arguments.
                        UPPayAssistEx.startPay(context, null, null, prepayId, "00");
                    }
                });
            }

            // Reached once the launch has been dispatched, not when payment finishes; in the two
            // UI-thread branches the launch may not have run yet. A channel that matches none of
            // the branches also lands here without any launch.
            callback.onSuccess(null);
        } catch (Throwable th) {
            callback.onFailure(th.getMessage(), th);
        }
    }

    /**
     * Adds merPayType, the selected channel's code, to the request body before posting, so callers
     * need not set it themselves.
     */
    public static void createOrder(final Context context, final ApiRequest<PayChannel> request, final PayCallback<?> callback) {
        JsonWrapper payload = request.getBody();
        payload.putString("merPayType", request.getPayload().getCode());
        ApiClient.post("tellevik.upbc.cashier.trade.h5Create", request.getUrl(), payload.getJson(),
                new ApiClient.ApiCallback() {
                    @Override public void onSuccess(final JsonWrapper result) {
                        launchPay(context, request, result, callback);
                    }

                    @Override
                    public void onFailure(String simpleMsg, Throwable th) {
                        // Wraps the transport message in a fixed order-creation failure text and
                        // passes the original cause through unchanged.
                        callback.onFailure(String.format("下单失败[%s]", simpleMsg), th);
                    }
                });
    }
}
