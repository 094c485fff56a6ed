/*
 * Fills a non-cancelable dialog from the order carried as apiRequest's payload, adds one clickable
 * row per offered channel and keeps one of them checked. Pay sends a request for the checked
 * channel through PayLauncher and reports the outcome to the listener. The close link opens a
 * confirm dialog whose confirm reports a cancel. setApiRequest and setListener must be called
 * before the view is created.
 */
package ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;

import app.cashier.PayCallback;
import app.cashier.PayLauncher;

import com.tellevik.upbc.cashier.CashierConfig;
import com.tellevik.upbc.cashier.R;
import com.tellevik.upbc.cashier.TellevikPayChannel;
import com.tellevik.upbc.cashier.TellevikPayListener;

import dialog.ChannelOptionView;
import dialog.ConfirmDialog;

import model.ApiRequest;
import model.OrderInfo;
import model.PayChannel;

import paycommon.PayResultDispatcher;
import paycommon.ToastUtils;

/**
 * Shows the order and its channels; pays the checked one, or asks before giving up.
 */
public class CashierDialog extends DialogFragment {
    private ApiRequest<OrderInfo> apiRequest;
    private TellevikPayListener listener;
    private final List<ChannelOptionView<PayChannel>> rows = new ArrayList<>();
    /**
     * Set to the first offered channel once the view is built, and changed afterwards only through
     * check.
     */
    private PayChannel checked;

    public void setApiRequest(ApiRequest<OrderInfo> apiRequest) {
        this.apiRequest = apiRequest;
    }

    public void setListener(TellevikPayListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        View view = inflater.inflate(R.layout.tellevik_dialog_cashier, container);

        OrderInfo order = apiRequest.getPayload();
        ((TextView) view.findViewById(R.id.tellevik_text_merchant)).setText(order.getMerName());
        ((TextView) view.findViewById(R.id.tellevik_text_amount)).setText(order.getQuickAmt() + " " + order.getCurrency());
        ((TextView) view.findViewById(R.id.tellevik_text_subject)).setText(order.getSubject());
        ((TextView) view.findViewById(R.id.tellevik_text_description)).setText(order.getDescription());

        LinearLayout channels = view.findViewById(R.id.tellevik_layout_channels);
        // Rows follow the order in which the payload lists its channels, and each click listener
        // captures its own channel.
        for (final PayChannel payChannel : order.getPayChannels()) {
            ChannelOptionView<PayChannel> row = new ChannelOptionView<>(getActivity(), payChannel);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(payChannel);
                }
            });
            rows.add(row);
            channels.addView(row);
        }
        // Checking the first channel means pay always has one. An empty channel list makes get(0)
        // throw.
        check(order.getPayChannels().get(0));

        view.findViewById(R.id.tellevik_button_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        view.findViewById(R.id.tellevik_text_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClose();
            }
        });
        return view;
    }

    /**
     * Every row receives the chosen channel, not only the clicked row, so the previously checked
     * row is updated too.
     */
    private void check(PayChannel payChannel) {
        checked = payChannel;
        for (ChannelOptionView<PayChannel> row : rows) {
            row.setChecked(payChannel);
        }
    }

    private void pay() {
        final Activity activity = getActivity();
        // Copying to a final local makes both callbacks report the channel chosen at click time,
        // even if another row is checked while the order is pending.
        final PayChannel payChannel = checked;
        if (CashierConfig.isLogEnabled()) {
            Analytics.getInstance().logChannel(payChannel);
        }
        // The new request keeps the URL and shared body but carries the channel as its payload;
        // apiRequest still holds the order.
        PayLauncher.createOrder(activity, apiRequest.createRequest(payChannel), new PayCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                dismissAllowingStateLoss();
                PayResultDispatcher.notifySuccess(listener, payChannel.getChannel());
            }

            @Override
            public void onFailure(String msg, Throwable th) {
                ToastUtils.show(activity, msg);
                PayResultDispatcher.notifyFailure(activity, payChannel, apiRequest, listener, payChannel.getChannel(), msg, th);
            }
        });
    }

    private void confirmClose() {
        final Activity activity = getActivity();
        new ConfirmDialog().setMessage("确定放弃支付吗？").setConfirm(null, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dismissAllowingStateLoss();
                // Reported as CASHIER rather than the checked channel, because nothing was paid.
                PayResultDispatcher.notifyCancel(activity, apiRequest, listener, TellevikPayChannel.CASHIER);
            }
        }).setCancel(null).show(getFragmentManager(), "TELLEVIK_CONFIRM");
    }
}
