/*
 * Dialog tests built on PayerTestBase. Sending an order with the CASHIER channel makes the SDK
 * show its cashier fragment on the payer activity. Each test drives that fragment's views with
 * clicks and waits for the result the payer receives.
 */
package com.tellevik.upbc.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class CashierDialogTest extends PayerTestBase {

    private View open(String orderNo) {
        send(orderNo, TellevikPayChannel.CASHIER);
        // The fragment is added asynchronously, so the test polls for its tag before reading its
        // view.
        await(() -> payer.getFragmentManager().findFragmentByTag("TELLEVIK_CASHIER") != null);
        return ((DialogFragment) payer.getFragmentManager().findFragmentByTag("TELLEVIK_CASHIER")).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsOrderAndPaysThePickedChannel() {
        View view = open("T1001");
        assertEquals("特乐购商户", text(view, R.id.tellevik_text_merchant));
        assertEquals("12.50 CNY", text(view, R.id.tellevik_text_amount));
        assertEquals("会员充值", text(view, R.id.tellevik_text_subject));
        assertEquals("月卡一张", text(view, R.id.tellevik_text_description));
        ViewGroup rows = (ViewGroup) view.findViewById(R.id.tellevik_layout_channels);
        // T1001 offers all three channels, and the rows follow the order in which the order lists
        // them.
        assertEquals(3, rows.getChildCount());
        assertEquals("微信支付", text(rows.getChildAt(0), R.id.tellevik_text_label));
        assertEquals("支付宝支付", text(rows.getChildAt(1), R.id.tellevik_text_label));
        assertEquals("云闪付", text(rows.getChildAt(2), R.id.tellevik_text_label));
        // Before any click, the first row is checked by default.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tellevik_image_selected).getVisibility());

        // Clicking the second row must move the check mark off the first. Paying then reports
        // ALIPAY as the channel.
        rows.getChildAt(1).performClick();
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tellevik_image_selected).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.tellevik_image_selected).getVisibility());
        view.findViewById(R.id.tellevik_button_pay).performClick();
        await(() -> payer.result != null);

        assertEquals(TellevikPayResult.SUCCESS, payer.result);
        assertEquals(TellevikPayChannel.ALIPAY, payer.channel);
    }

    @Test
    public void closingAsksAndConfirmCancels() {
        View view = open("T1001");
        view.findViewById(R.id.tellevik_text_close).performClick();
        await(() -> payer.getFragmentManager().findFragmentByTag("TELLEVIK_CONFIRM") != null);
        View confirm = ((DialogFragment) payer.getFragmentManager().findFragmentByTag("TELLEVIK_CONFIRM")).getView();
        confirm.findViewById(R.id.tellevik_text_confirm).performClick();
        // Confirming must report CANCEL and must also remove the cashier fragment, which shows as
        // its tag lookup returning null.
        await(() -> payer.result != null);

        assertEquals(TellevikPayResult.CANCEL, payer.result);
        assertEquals(null, payer.getFragmentManager().findFragmentByTag("TELLEVIK_CASHIER"));
    }

    @Test
    public void oneOfferedChannelLaunchesWithoutTheDialog() {
        // T1002 offers a single channel, so the SDK skips the dialog and launches CUPPAY directly,
        // starting an activity for result.
        pay("T1002", TellevikPayChannel.CASHIER);

        assertEquals(TellevikPayResult.SUCCESS, payer.result);
        assertEquals(TellevikPayChannel.CUPPAY, payer.channel);
        assertTrue(shadowOf(payer).getNextStartedActivityForResult() != null);
    }
}
