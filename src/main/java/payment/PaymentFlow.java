/*
 * Runs one payment. start stores the context, requested channel, API request and listener in
 * fields that every later step and callback reads, so it must be called first. fetchPayInfo
 * queries the merchant's pay types behind a loading dialog, and handlePayInfo keeps only those
 * that are known and enabled locally. For the cashier channel it either launches the only
 * remaining type or opens a picker sorted by priority. For a specific channel it launches that
 * channel if it is configured. Errors end as a toast plus a failure report.
 */
package payment;

import app.cashier.PayCallback;
import app.cashier.PayLauncher;
import app.cashier.TradeService;

import analytics.Analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import dialog.LoadingDialog;

import model.ApiRequest;
import model.OrderInfo;
import model.PayChannel;

import paycommon.JsonUtils;
import paycommon.PayResultDispatcher;
import paycommon.ToastUtils;

import com.tellevik.upbc.cashier.CashierConfig;
import com.tellevik.upbc.cashier.TellevikPayChannel;
import com.tellevik.upbc.cashier.TellevikPayListener;
import com.tellevik.upbc.cashier.TellevikPayRequest;

import ui.CashierDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

/**
 * Loads the merchant's pay types, then shows the cashier or launches the requested channel.
 */
public class PaymentFlow implements PaymentStarter {
    private Context context;

    private LoadingDialog loadingDialog;
    private TellevikPayChannel payChannel;
    private ApiRequest<OrderInfo> apiRequest;
    private TellevikPayListener listener;

    /**
     * The loading dialog is shown only for an Activity that is not finishing; other contexts run
     * without one.
     */
    private void showLoading() {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            loadingDialog.show(activity.getFragmentManager(), "PAY_HANDLER_LOADING");
        }
    }

    /**
     * getActivity is null when the dialog was never attached, so this also covers the case where
     * showLoading skipped it.
     */
    private void hideLoading() {
        Activity activity = loadingDialog.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loadingDialog.dismissAllowingStateLoss();
    }

    @Override
    public void start(final Context context, TellevikPayRequest request, final TellevikPayListener listener) {
        this.context = context;
        this.loadingDialog = new LoadingDialog();
        this.payChannel = request.payChannel;
        // Built from the request's channel URL; this same instance later carries the order info
        // and builds the server requests.
        this.apiRequest = ApiRequest.of(request.chnlUrl);
        this.listener = listener;

        reportStart();
        fetchPayInfo();
    }

    private void reportStart() {
        if (CashierConfig.isLogEnabled()) {
            Analytics.getInstance().logStart(context, apiRequest);
        }
    }

    private void fetchPayInfo() {
        showLoading();
        TradeService.queryOrderInfo(apiRequest.createRequest(null), new PayCallback<JsonUtils.JsonWrapper>() {
            @Override
            public void onSuccess(JsonUtils.JsonWrapper data) {
                // Loading is hidden before the result is handled, since handlePayInfo may show
                // loading again for a launch or open the cashier dialog.
                hideLoading();
                handlePayInfo(data);
            }

            @Override
            public void onFailure(String error, Throwable t) {
                hideLoading();
                showError(error, t);
            }
        });
    }

    private void handlePayInfo(JsonUtils.JsonWrapper data) {
        try {
            JSONArray array = data.getArray("merPayTypeDtl");
            // A missing or non-array merPayTypeDtl also lands here, because getArray returns an
            // empty array on error.
            if (array.length() == 0) {
                showError("支付方式未配置，请联系客户经理", null);
                return;
            }

            List<PayChannel> payChannels = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JsonUtils.JsonWrapper item = JsonUtils.itemAt(array, i);
                String code = item.getString("merPayType", "");
                // seq defaults to 0 when it is absent or not an integer.
                int seq = item.getInt("seq", 0);

                PayChannel payChannel = PayChannel.fromCode(code);
                // Unknown codes and channels outside the locally enabled set are dropped, so
                // payChannels can be smaller than the server list.
                if (payChannel == null || !isChannelEnabled(payChannel.getChannel())) {
                    continue;
                }
                payChannel.setSeq(seq);
                payChannels.add(payChannel);
            }

            if (payChannels.isEmpty()) {
                showError("客户端未设置支付方式", null);
                return;
            }

            // Here payChannel is the requested-channel field, because the loop variable of the
            // same name is out of scope.
            if (payChannel == TellevikPayChannel.CASHIER) {
                // With a single usable type the picker is skipped and that type is launched
                // directly.
                if (payChannels.size() == 1) {
                    launchPayType(payChannels.get(0));
                    return;
                }
                // Sorts ascending by priority, so priorities 3, 1, 2 become 1, 2, 3.
                // Collections.sort is stable, so equal priorities keep the server order.
                Collections.sort(payChannels, new Comparator<PayChannel>() {
                    @Override
                    public int compare(PayChannel lhs, PayChannel rhs) {
                        int lhsPriority = lhs.getPriority();
                        int rhsPriority = rhs.getPriority();
                        return lhsPriority > rhsPriority ? 1 : lhsPriority < rhsPriority ? -1 : 0;
                    }
                });

                OrderInfo orderInfo = new OrderInfo();
                apiRequest.attachOrder(orderInfo);
                orderInfo.setPayChannels(payChannels);
                orderInfo.setMerName(data.getString("busiMerName", ""));
                orderInfo.setCurrency(data.getString("trxCurr", ""));
                orderInfo.setQuickAmt(data.getString("quickAmt", ""));
                orderInfo.setSubject(data.getString("subject", ""));
                orderInfo.setDescription(data.getString("ordrDesc", ""));

                CashierDialog cashierDialog = new CashierDialog();
                cashierDialog.setApiRequest(apiRequest);
                cashierDialog.setListener(listener);
                // The cast assumes an Activity context; if it fails, the catch below reports the
                // failure.
                cashierDialog.show(((Activity) context).getFragmentManager(), "TELLEVIK_CASHIER");
            } else {
                for (PayChannel payChannel : payChannels) {
                    // The loop variable shadows the field, so this.payChannel is the requested
                    // channel; on a match, a PayChannel freshly built from it is launched.
                    if (payChannel.getChannel() == this.payChannel) {
                        launchPayType(PayChannel.fromChannel(this.payChannel));
                        return;
                    }
                }
                showError("支付方式未配置，请联系客户经理", null);
            }
        } catch (Throwable t) {
            Log.e("PaymentFlow", t.getMessage(), t);
            showChannelError(String.format("支付失败[%s]", t.getMessage()), payChannel, t);
        }
    }

    private void launchPayType(final PayChannel payChannel) {
        if (payChannel == null) {
            showError("支付方式不支持，请联系客户经理", null);
            return;
        }

        // The chosen channel is logged before the launch, so the event is recorded even if order
        // creation fails.
        if (CashierConfig.isLogEnabled()) {
            Analytics.getInstance().logChannel(payChannel);
        }

        showLoading();
        final TellevikPayChannel channel = payChannel.getChannel();
        PayCallback<Object> payCallback = new PayCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                notifySuccess(channel);
            }

            @Override
            public void onFailure(String error, Throwable t) {
                hideLoading();
                showChannelError(error, channel, t);
            }
        };

        switch (channel) {
            case WXPAY:
            case ALIPAY:
            case CUPPAY:
                PayLauncher.createOrder(context, apiRequest.createRequest(payChannel), payCallback);
                break;
        }
    }

    private void notifySuccess(TellevikPayChannel payChannel) {
        PayResultDispatcher.notifySuccess(listener, payChannel);
    }

    private boolean isChannelEnabled(TellevikPayChannel payChannel) {
        return CashierConfig.getEnabledChannels().contains(payChannel);
    }

    /**
     * Reports under the requested channel, while showChannelError reports under the channel passed
     * in, such as the one that was launched.
     */
    private void showError(String error, Throwable t) {
        ToastUtils.show(context, error);
        PayResultDispatcher.notifyFailure(context, PayChannel.fromChannel(payChannel), apiRequest, listener, payChannel, error, t);
    }

    private void showChannelError(String error, TellevikPayChannel payChannel, Throwable t) {
        ToastUtils.show(context, error);
        PayResultDispatcher.notifyFailure(context, PayChannel.fromChannel(payChannel), apiRequest, listener, payChannel, error, t);
    }
}
