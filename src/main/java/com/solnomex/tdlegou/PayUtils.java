/*
 * Entry points the app calls to configure and start payments. prePay resets the shared result,
 * records the channel URL and routes by channel name. WeChat and Alipay go straight to pay on the
 * current activity, while "2" and "3" open PayResultDialogActivity, which then calls pay itself.
 * pay starts PayService and hands a TellevikPayRequest to TellevikPayPlugin.
 */
package com.solnomex.tdlegou;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tellevik.upbc.cashier.TellevikEnv;
import com.tellevik.upbc.cashier.TellevikPayChannel;
import com.tellevik.upbc.cashier.TellevikPayConfig;
import com.tellevik.upbc.cashier.TellevikPayPlugin;
import com.tellevik.upbc.cashier.TellevikPayRequest;

public class PayUtils {

    private String TAG = PayUtils.class.getSimpleName();


    public PayUtils() {

    }

    public void initFlashPay() {
        Log.d(TAG, "initFlashPay");
        //初始化闪付的配置
        TellevikPayConfig.builder().env(TellevikEnv.PRO);
    }

    public void initWechatPay(String appID) {
        //闪付 微信支付的 初始化
        Log.d(TAG, "appId = " + appID);

        // Saved so that WXEntryActivity builds its WeChat API with the same app id; this must run
        // before a WeChat callback arrives.
        PayResultS.AppID = appID;

        Activity currentActivity = ActivityManagerUtils.getInstance().getCurrentActivity();
        Log.d(TAG, "currentActivity = " + currentActivity);
        TellevikPayConfig.builder().createWXAPI(currentActivity, appID);

    }

    public void prePay(String chanUrl, String payChannel) {

        // An empty string marks the outcome as unknown until a callback writes "1", "-1" or "-2".
        PayResultS.payResults = "";
        PayResultS.chanUrl = chanUrl;

        Log.d(TAG, "payChannel = " + payChannel + " chanUrl = " + chanUrl);


        Activity currentActivity = ActivityManagerUtils.getInstance().getCurrentActivity();
        // payChannel must not be null; a name that matches no branch starts nothing.
        if (payChannel.equals(Constants.FLASH_PAY_PAY_CHANNEL_WXPAY)) {//微信
            pay(chanUrl, TellevikPayChannel.WXPAY, currentActivity);

        } else if (payChannel.equals(Constants.FLASH_PAY_PAY_CHANNEL_ALIPAY)) {//支付宝
            pay(chanUrl, TellevikPayChannel.ALIPAY, currentActivity);

        } else if (payChannel.equals("2") || payChannel.equals("3")) {//云闪付支付

            // The service is started here and again inside pay; starting a running service again
            // only delivers another start command.
            PayService.preStartService();

            Intent intent = new Intent(currentActivity, PayResultDialogActivity.class);
            intent.putExtra(Constants.ACTIVITY_PAGE_PARAMS_TAG_CHNLURL, chanUrl);
            intent.putExtra(Constants.ACTIVITY_PAGE_PARAMS_TAG_PAY_TYPE, payChannel);
            currentActivity.startActivity(intent);

        }
    }

    /**
     * 调用支付sdk进行支付
     * chnlUrl 支付请求信息
     * that 当前activity，便于获取支付结果
     */
    public static void pay(String chnlUrl, TellevikPayChannel payChannel, Activity that) {

        PayService.preStartService();

        //构造支付请求信息
        TellevikPayRequest request = new TellevikPayRequest();

        request.chnlUrl = chnlUrl;
        request.payChannel = payChannel;


        // Only an activity that implements TellevikPayListener receives the result as the
        // listener.
        TellevikPayPlugin.sendPayRequest(that, request);
    }
}
