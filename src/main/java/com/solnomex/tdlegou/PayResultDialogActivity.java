/*
 * Hosts the cashier and cuppay payment flow and turns each outcome it hears about into the shared
 * PayResultS.payResults code: "1" for success, "-1" for failure and "-2" for cancel. When
 * PayUtils.prePay opens it with a pay_type extra, binds passes the channel URL to PayUtils.pay
 * with this activity as the context. TellevikPayPlugin then takes the activity as its listener,
 * and results return through onTellevikPayResult or onActivityResult. When it is opened with a
 * data URI and no pay_type, it reads the outcome from the URI query, stops PayService and closes.
 */
package com.solnomex.tdlegou;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tellevik.upbc.cashier.TellevikPayChannel;
import com.tellevik.upbc.cashier.TellevikPayListener;
import com.tellevik.upbc.cashier.TellevikPayResult;

/**
 * Description:闪付sdk用于回调支付结果的Activity
 */
public class PayResultDialogActivity extends AppCompatActivity implements TellevikPayListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result_dialog);
        binds();
    }

    private void binds() {

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String chanUrl = intent.getStringExtra(Constants.ACTIVITY_PAGE_PARAMS_TAG_CHNLURL);
        String payType = intent.getStringExtra(Constants.ACTIVITY_PAGE_PARAMS_TAG_PAY_TYPE);

        // An empty pay_type means the activity was opened by a return link rather than by prePay,
        // so the outcome is carried in the data URI.
        if (payType == null || payType.isEmpty()) {

            Uri uri = intent.getData();

            if (uri == null) {
                return;
            }

            String errCode = uri.getQueryParameter("errCode");//支付结果码
            String errStr = uri.getQueryParameter("errStr");//支付结果描述

            // Example: errCode=0000 stores "1", errCode=1000 stores "-2", and a missing code or
            // any other code stores "-1".
            if ("1000".equals(errCode)) {
                PayResultS.payResults = "-2";
            } else if ("0000".equals(errCode)) {
                PayResultS.payResults = "1";
            } else {
                PayResultS.payResults = "-1";
            }

            Log.d("PayResultDialogActivity", "支付宝支付结果  errCode =  " + errCode + " errStr = " + errStr);

            // PayService was started before the payment, so it is stopped once the outcome is
            // known.
            PayService.stopService();

            finish();
        } else {
            // Only the cuppay constant selects CUPPAY; any other non-empty value, including the
            // "2" or "3" that prePay forwards, selects CASHIER.
            TellevikPayChannel payChannel = payType.equals(Constants.FLASH_PAY_PAY_CHANNEL_CUPPAY) ? TellevikPayChannel.CUPPAY : TellevikPayChannel.CASHIER;
            PayUtils.pay(chanUrl, payChannel, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("PayResultDialogActivity", "onActivityResult = ");

        String msg = "";

        /**
         * 支付成功状态：success
         * 支付失败状态：fail
         * 支付取消状态：cancel
         */
        if (data != null && data.getExtras() != null) {
            // A pay_result other than success, fail or cancel leaves payResults unchanged.
            String cashierResult = data.getExtras().getString("pay_result");

            if ("success".equalsIgnoreCase(cashierResult)) {
                PayResultS.payResults = "1";
                msg = "支付成功";
            } else if ("fail".equalsIgnoreCase(cashierResult)) {
                PayResultS.payResults = "-1";
                msg = "支付失败";
            } else if ("cancel".equalsIgnoreCase(cashierResult)) {
                PayResultS.payResults = "-2";
                msg = "支付取消";
            }
            Log.d("PayResultDialogActivity", "onActivityResult = " + msg);
        } else {
            // Missing extras count as a failure, and the user is told so in a toast.
            msg = "云闪付支付结果为空";
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            PayResultS.payResults = "-1";

        }

    }

    @Override
    public void onTellevikPayResult(TellevikPayChannel payChannel, TellevikPayResult payResult, String resultMsg) {

        Log.d("PayResultDialogActivity", "TellevikPayResult = " + payResult + "msg = " + resultMsg);

        // Any other result value leaves payResults as it was.
        if (payResult == TellevikPayResult.SUCCESS) {
            PayResultS.payResults = "1";
        } else if (payResult == TellevikPayResult.CANCEL) {
            PayResultS.payResults = "-2";
        } else if (payResult == TellevikPayResult.FAILURE) {
            PayResultS.payResults = "-1";
        }
    }

}
