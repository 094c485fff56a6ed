// Stand-in for the UnionPay plug-in. The wallet is not to be had here: this starts its pay screen
// for result, and the wallet's answer comes back through the caller's onActivityResult.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {
    private static final int REQUEST_CODE = 10;

    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent().setClassName("com.unionpay", "com.unionpay.uppay.PayActivity")
                .putExtra("tn", tn).putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }
}
