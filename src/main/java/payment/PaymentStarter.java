package payment;

import android.content.Context;

import com.tellevik.upbc.cashier.TellevikPayListener;
import com.tellevik.upbc.cashier.TellevikPayRequest;

/**
 * Starts a payment and reports its outcome to the listener.
 */
public interface PaymentStarter {

    /**
     * Implementations report the outcome through the listener, not a return value.
     */
    void start(Context context, TellevikPayRequest request, TellevikPayListener listener);

}
