/*
 * Pays an order through each direct channel against the loopback server from PayerTestBase and
 * checks what the plug-in hands on: WeChat is brought forward and sent a mini-program request,
 * Alipay goes to a logged UnifyPay request, UnionPay starts a pay screen for result. Each test
 * calls pay, which runs the main looper until the listener has a result, so every assertion reads
 * the state left by a finished payment.
 */
package com.tellevik.upbc.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class DirectChannelsTest extends PayerTestBase {

    @Test
    public void configAppliesAtOnce() {
        // The assertions read CashierConfig straight after the builder chain, with no further call
        // in between.
        TellevikPayConfig.builder().env(TellevikEnv.PRO).createWXAPI(payer, "wx0123456789");
        assertEquals(TellevikEnv.PRO, CashierConfig.getEnv());
        assertNotNull(CashierConfig.getWxApi());
    }

    @Test
    public void wxpayBringsWeChatForwardAndSendsMiniProgramRequest() {
        final List<Object> sent = new ArrayList<>();
        // Every call on this proxy records its first argument and answers with the Boolean from
        // add, so sent.get(0) is the first object passed to the WeChat API.
        CashierConfig.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> sent.add(args[0]));
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // Registers a MAIN/LAUNCHER activity for the WeChat package, so a launch intent for it can
        // resolve to LauncherUI, the component the assertion below expects to be started.
        shadowOf(payer.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(payer.getPackageManager()).addIntentFilterForActivity(weChat, launcher);

        pay("T1001", TellevikPayChannel.WXPAY);

        assertEquals(TellevikPayResult.SUCCESS, payer.result);
        assertEquals(weChat, shadowOf(payer).getNextStartedActivity().getComponent());
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) sent.get(0);
        assertEquals("gh_5a1c0d2e3f40", req.userName);
        // The path carries the order number and the PRO env set in setup.
        assertEquals("pages/pay/index?orderNo=T1001&env=PRO", req.path);
    }

    @Test
    public void alipayHandsUnifyPayTheMappedPayData() throws Exception {
        pay("T1001", TellevikPayChannel.ALIPAY);

        assertEquals(TellevikPayResult.SUCCESS, payer.result);
        String logged = ShadowLog.getLogsForTag("UnifyPayPlugin").get(0).msg;
        // The trailing space makes this a match on the whole code 04, not just its prefix.
        assertTrue(logged, logged.contains("payChannel=04 "));
        // The log reads "<package> payChannel=<code> payData=<json>", and adding 8, the length of
        // "payData=", leaves just the JSON.
        JSONObject payData = new JSONObject(logged.substring(logged.indexOf("payData=") + 8));
        assertEquals("gh_5a1c0d2e3f40", payData.getString("miniuser"));
        assertEquals("tdlegoupay://result", payData.getString("appScheme"));
        // The prepay id is random on each run, so it is read back from payData itself.
        assertEquals("pages/pay/index?prepayId=" + payData.getString("prepayid"), payData.getString("minipath"));
        assertEquals("", payData.getString("sign"));
    }

    @Test
    public void cuppayStartsUnionPayWithThePrepayId() {
        pay("T1002", TellevikPayChannel.CUPPAY);

        assertEquals(TellevikPayResult.SUCCESS, payer.result);
        Intent started = shadowOf(payer).getNextStartedActivityForResult().intent;
        // 32 is the length of a UUID with its four hyphens removed (36 - 4), the form in which the
        // server makes prepay ids.
        assertEquals(32, started.getStringExtra("tn").length());
        assertEquals("00", started.getStringExtra("mode"));
    }

    @Test
    public void analyticsFlushesStartAndChannelOnResult() {
        pay("T1002", TellevikPayChannel.CUPPAY);

        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("Analytics");
        // Exactly two Analytics events: the first ends with the channel URL's path and query, the
        // second names the channel.
        assertEquals(2, events.size());
        assertTrue(events.get(0).msg, events.get(0).msg.endsWith("/cashier?orderNo=T1002"));
        assertEquals("channel CUPPAY", events.get(1).msg);
    }
}
