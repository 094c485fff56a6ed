/*
 * Receives WeChat SDK callbacks and maps them to the shared payment result. Each response,
 * including a null one, stops PayService and starts PandoraEntry. Only a mini-program launch
 * response can report success: an extMsg that contains "success" gives "1", and any other extMsg
 * gives "-2". Every other response type, and a null response, gives "-1".
 */
package com.solnomex.tdlegou.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solnomex.tdlegou.PayResultS;
import com.solnomex.tdlegou.PayService;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * 微信SDK回调入口
 */
public class WXEntryActivity extends AbsWXCallbackActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the app id saved by PayUtils.initWechatPay, which is null if that method never ran.
        api = WXAPIFactory.createWXAPI(this, PayResultS.AppID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the callback being handled when
        // the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {


        if (baseResp == null) {
            PayResultS.payResults = "-1";

            Log.d("WXEntryActivity = ", "1payResults  =  " + PayResultS.payResults);

            PayService.stopService();

            Intent entryIntent = new Intent(this, PandoraEntry.class);
            startActivity(entryIntent);

            return;
        }

        // 小程序拉起App的回调
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {

            // The type check above guarantees that this cast holds.
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData = launchMiniProResp.extMsg;

            Log.d("WXEntryActivity = ", "extMsg  =  " + extraData);

            // This is a substring match, so an extMsg such as "pay_success" also counts as
            // success.
            if (extraData != null && extraData.contains("success")) {
                PayResultS.payResults = "1";
            } else {
                PayResultS.payResults = "-2";
            }

            PayService.stopService();

            Log.d("WXEntryActivity = ", "payResults  =  " + PayResultS.payResults);

            Intent entryIntent = new Intent(this, PandoraEntry.class);
            startActivity(entryIntent);

        } else {

            PayResultS.payResults = "-1";

            PayService.stopService();

            Log.d("WXEntryActivity = ", "payResults  =  " + PayResultS.payResults);

            Intent entryIntent = new Intent(this, PandoraEntry.class);
            startActivity(entryIntent);

        }
    }
}
