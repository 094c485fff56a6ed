/*
 * Static entry point that starts a PaymentFlow for a request. The calling context is passed as the
 * result listener when it implements TellevikPayListener.
 */
package com.tellevik.upbc.cashier;

import android.content.Context;

import payment.PaymentFlow;

/**
 * 插件入口门面类
 */
public final class TellevikPayPlugin {
	
	private TellevikPayPlugin(){	
	}
	
    /**
     * 调用支付sdk进行支付
     * (当前Activity必须实现TellevikPayListener接口接收支付结果)
     * @param context the Activity
     * @param payRequest pay request
     */
    public static void sendPayRequest(Context context, TellevikPayRequest payRequest) {
    	
    	TellevikPayListener payListener = null;
    	
    	// A context that does not implement the interface is still used, and PaymentFlow then
    	// receives a null listener.
    	if (context instanceof TellevikPayListener) {
    		payListener = (TellevikPayListener) context;
    	}
    	
		new PaymentFlow().start(context, payRequest, payListener);
	}

}
