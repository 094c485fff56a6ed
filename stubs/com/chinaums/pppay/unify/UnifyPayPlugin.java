// Stand-in for the UnifyPay plug-in, which hands a payment to the Alipay wallet. The wallet is not
// to be had here: this logs the request it would hand on.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

public class UnifyPayPlugin {
    private final Context context;

    private UnifyPayPlugin(Context context) {
        this.context = context;
    }

    public static UnifyPayPlugin getInstance(Context context) {
        return new UnifyPayPlugin(context);
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Log.i("UnifyPayPlugin", context.getPackageName() + " payChannel=" + request.payChannel + " payData=" + request.payData);
    }
}
