/*
 * Robolectric tests of the host app's payment glue. Each test runs against a fresh CashierServer,
 * with the host's PandoraEntry set up and initFlashPay already called. Tests drive PayUtils or the
 * result activities directly. They check outcomes through PayResult, started and stopped services,
 * toasts and log lines. Several loop over a table of inputs and expected result codes.
 */
package com.solnomex.tdlegou;

import static com.tellevik.upbc.cashier.PayerTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cashierserver.CashierServer;

import com.tellevik.upbc.cashier.CashierConfig;
import com.tellevik.upbc.cashier.TellevikEnv;
import com.solnomex.tdlegou.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import io.dcloud.PandoraEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlugInTest {
    private CashierServer server;
    private PandoraEntry host;
    private Application app;

    @Before
    public void openHost() throws Exception {
        server = new CashierServer(0);
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.setupActivity(PandoraEntry.class);
        new PayUtils().initFlashPay();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Takes the next service stop Robolectric recorded, so each loop iteration checks the stop it
     * caused itself.
     */
    private Intent stoppedService() {
        return shadowOf(app).getNextStoppedService();
    }

    @Test
    public void initConfiguresTheSdk() {
        new PayUtils().initWechatPay("wx0123456789");

        assertEquals(TellevikEnv.PRO, CashierConfig.getEnv());
        assertNotNull(CashierConfig.getWxApi());
        assertEquals("wx0123456789", PayResultS.AppID);
    }

    @Test
    public void wxpayAndAlipayPayFromTheCurrentActivity() {
        new PayUtils().initWechatPay("wx0123456789");
        // Each pair is a channel name for prePay and the Analytics line that its payment must
        // write.
        String[][] cases = {{"wxpay", "channel WX"}, {"alipay", "channel ALIPAY"}};
        for (final String[] c : cases) {
            new PayUtils().prePay(server.channelUrl("T1001"), c[0]);
            // Analytics writes lines only when flushed, so this waits until that channel's events
            // reach the log.
            await(() -> ShadowLog.getLogsForTag("Analytics").stream().anyMatch(item -> item.msg.equals(c[1])));

            // Each payment must also start PayService; every call consumes one recorded start.
            assertEquals(PayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
        assertTrue(ShadowLog.getLogsForTag("UnifyPayPlugin").get(0).msg.contains("payChannel=04"));
    }

    @Test
    public void unionPayRunsInTheResultActivity() {
        // The channel is given as "2" rather than a name. This path opens PayResultDialogActivity
        // from the host instead of paying in place.
        new PayUtils().prePay(server.channelUrl("T1002"), "2");
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(PayResultDialogActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(PayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        PayResultDialogActivity activity = Robolectric.buildActivity(PayResultDialogActivity.class, opened).setup().get();
        // Waits until payResults reads "1" before inspecting the wallet request the activity
        // started.
        await(() -> "1".equals(PayResultS.payResults));
        ShadowActivity.IntentForResult wallet = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("00", wallet.intent.getStringExtra("mode"));

        // Each wallet answer is paired with the code it must leave: fail gives -1, cancel -2,
        // success 1, and no data at all -1, with the empty-result toast checked below.
        String[][] answers = {{"fail", "-1"}, {"cancel", "-2"}, {"success", "1"}, {null, "-1"}};
        for (String[] answer : answers) {
            // A null entry delivers RESULT_OK with a null Intent, not with an Intent that lacks
            // pay_result.
            Intent data = answer[0] == null ? null : new Intent().putExtra("pay_result", answer[0]);
            shadowOf(activity).receiveResult(wallet.intent, Activity.RESULT_OK, data);
            assertEquals(answer[1], new PayResult().payResult);
        }
        assertEquals("云闪付支付结果为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayReturnLinkGivesTheResultAndFinishes() {
        // Each errCode in the return link is paired with its expected code; for example 1000 must
        // give -2. Every link must also finish the activity and stop PayService.
        String[][] links = {{"0000", "1"}, {"1000", "-2"}, {"2001", "-1"}};
        for (String[] link : links) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tdlegoupay://result?errCode=" + link[0] + "&errStr=x"));
            PayResultDialogActivity activity = Robolectric.buildActivity(PayResultDialogActivity.class, intent).setup().get();

            assertEquals(link[1], new PayResult().payResult);
            assertTrue(activity.isFinishing());
            assertEquals(PayService.class.getName(), stoppedService().getComponent().getClassName());
        }
    }

    @Test
    public void weChatAnswerGivesTheResultAndReturnsToTheHost() {
        // Each extMsg JSON is paired with its expected code. Here a fail result and a missing
        // extMsg both give -2, while in the wallet table fail gives -1.
        String[][] answers = {{"{\"result\":\"success\"}", "1"}, {"{\"result\":\"fail\"}", "-2"}, {null, "-2"}};
        for (String[] answer : answers) {
            WXEntryActivity activity = Robolectric.setupActivity(WXEntryActivity.class);
            WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
            resp.extMsg = answer[0];
            activity.onResp(resp);

            assertEquals(answer[1], new PayResult().payResult);
            assertEquals(PayService.class.getName(), stoppedService().getComponent().getClassName());
            // After each answer, WXEntryActivity must start the host's PandoraEntry again.
            assertEquals(PandoraEntry.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void payServiceShowsItsNotificationWhileRunning() {
        ServiceController<PayService> service = Robolectric.buildService(PayService.class).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating the service alone must post exactly one notification. The notification under id
        // 21 must be the one shown as foreground, and destroy must remove it.
        assertEquals(1, shadowOf(manager).size());
        assertEquals(shadowOf(manager).getNotification(21), shadowOf(service.get()).getLastForegroundNotification());

        service.destroy();
        assertEquals(0, shadowOf(manager).size());
    }
}
