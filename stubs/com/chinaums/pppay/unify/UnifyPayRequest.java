// Stand-in for the UnifyPay plug-in's request (outside code, not to be had here).
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
