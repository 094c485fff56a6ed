package com.solnomex.tdlegou;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cashierserver.CashierServer;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the host runtime's part: opens its entry activity and pays through PayUtils against the
 * cashier server replacement. Left out of the test run; see the README for its command.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void pay() throws Exception {
        ShadowLog.stream = System.out;
        CashierServer server = new CashierServer(0);
        try {
            PandoraEntry host = Robolectric.setupActivity(PandoraEntry.class);
            PayUtils payUtils = new PayUtils();
            payUtils.initFlashPay();
            payUtils.initWechatPay(System.getProperty("appId", "wx0123456789"));
            payUtils.prePay(server.channelUrl(System.getProperty("order", "T1001")), System.getProperty("channel", "wxpay"));

            Intent opened = shadowOf(host).getNextStartedActivity();
            if (opened != null) {
                Robolectric.buildActivity(PayResultDialogActivity.class, opened).setup();
            }
            // The payment answers on the server's worker thread; this runs the UI thread meanwhile.
            for (int i = 0; i < 300 && PayResultS.payResults.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("PayResultS.payResults = \"" + PayResultS.payResults + "\"");
            System.out.println("sdkLog reports: " + server.sdkLogs());
        } finally {
            server.stop();
        }
    }
}
