/*
 * Gives each test a fresh cashier server on a free loopback port, a Payer activity that records
 * the listener callback, and the PRO env. send points a request at the server's URL for an order
 * and hands it to TellevikPayPlugin; pay then runs the main looper through await until a result
 * comes back.
 */
package com.tellevik.upbc.cashier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cashierserver.CashierServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Pays from an activity that listens for the result, against the cashier server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PayerTestBase {
    protected CashierServer server;
    protected Payer payer;

    /**
     * Keeps only the last callback; the fields are volatile so the waiting loop sees writes made
     * on another thread.
     */
    public static class Payer extends Activity implements TellevikPayListener {
        public volatile TellevikPayChannel channel;
        public volatile TellevikPayResult result;
        public volatile String msg;

        @Override
        public void onTellevikPayResult(TellevikPayChannel payChannel, TellevikPayResult payResult, String resultMsg) {
            channel = payChannel;
            msg = resultMsg;
            // Written last, so once await sees a non-null result, channel and msg are already set.
            result = payResult;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port; channelUrl reads back the one actually bound.
        server = new CashierServer(0);
        payer = Robolectric.setupActivity(Payer.class);
        TellevikPayConfig.builder().env(TellevikEnv.PRO);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void send(String orderNo, TellevikPayChannel channel) {
        // Cleared first, so that await in pay waits for this request's callback and not the
        // previous one's.
        payer.result = null;
        TellevikPayRequest request = new TellevikPayRequest();
        request.chnlUrl = server.channelUrl(orderNo);
        request.payChannel = channel;
        TellevikPayPlugin.sendPayRequest(payer, request);
    }

    protected void pay(String orderNo, TellevikPayChannel channel) {
        send(orderNo, channel);
        await(() -> payer.result != null);
    }

    /**
     * Runs the main looper until the condition holds, as the UI thread would.
     */
    public static void await(BooleanSupplier condition) {
        // Ten-second deadline, after which the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs queued main-thread tasks, then sleeps 2 ms so that work on other threads can
            // progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // An interrupted sleep ends the test as a failure.
                throw new AssertionError(e);
            }
        }
        // Runs tasks still queued when the condition became true, so the assertions see their
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
