/*
 * Runs each failure case in turn against one server and one activity, and for each checks that the
 * listener, the latest toast and a server sdkLog report all carry the same message, with
 * exceptionType 2. A second test stops the server first and expects the query to fail with the
 * network message.
 */
package com.tellevik.upbc.cashier;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FailureTest extends PayerTestBase {

    @Test
    public void eachFailureIsReportedToListenerToastAndServer() throws Exception {
        // Each row holds the order number, the channel and the message expected everywhere.
        Object[][] cases = {
                {"T9999", TellevikPayChannel.CASHIER, "查询失败[订单不存在]"},
                {"T1003", TellevikPayChannel.CASHIER, "订单状态失效，不允许支付(04)"},
                {"T1004", TellevikPayChannel.CASHIER, "支付方式未配置，请联系客户经理"},
                {"T1005", TellevikPayChannel.CASHIER, "客户端未设置支付方式"},
                {"T1002", TellevikPayChannel.WXPAY, "支付方式未配置，请联系客户经理"},
                {"T1006", TellevikPayChannel.WXPAY, "参数缺失[qrCode]"},
        };
        for (int i = 0; i < cases.length; i++) {
            pay((String) cases[i][0], (TellevikPayChannel) cases[i][1]);
            // The server's report list grows across iterations, and pay waits only for the
            // listener, so this waits until the report for this case has arrived too.
            final int reports = i + 1;
            await(() -> server.sdkLogs().size() == reports);

            String message = (String) cases[i][2];
            assertEquals(TellevikPayResult.FAILURE, payer.result);
            assertEquals(message, payer.msg);
            assertEquals(message, ShadowToast.getTextOfLatestToast());
            // There is one report per failure, so report i belongs to case i.
            JSONObject report = server.sdkLogs().get(i).getJSONObject("sdkLogInf");
            assertEquals(message, report.getString("exceptionDesc"));
            assertEquals("2", report.getString("exceptionType"));
        }
    }

    @Test
    public void unreachableServerFailsTheQuery() {
        // With the server stopped the query cannot connect; stopServer calls stop again after the
        // test.
        server.stop();
        pay("T1001", TellevikPayChannel.WXPAY);

        assertEquals(TellevikPayResult.FAILURE, payer.result);
        assertEquals("查询失败[网络异常]", payer.msg);
    }
}
