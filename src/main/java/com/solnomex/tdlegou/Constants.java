/*
 * String keys for the intent extras that PayUtils passes to PayResultDialogActivity, and the
 * channel names that PayUtils.prePay and PayResultDialogActivity compare against.
 */
package com.solnomex.tdlegou;

public class Constants {
    public static final String ACTIVITY_PAGE_PARAMS_TAG_CHNLURL = "chnlurl";
    public static final String ACTIVITY_PAGE_PARAMS_TAG_PAY_TYPE = "pay_type";

    public static final String FLASH_PAY_PAY_CHANNEL_WXPAY = "wxpay";
    public static final String FLASH_PAY_PAY_CHANNEL_ALIPAY = "alipay";
    public static final String FLASH_PAY_PAY_CHANNEL_CASHIER = "cashier";//闪付云闪付收银台支付方式
    public static final String FLASH_PAY_PAY_CHANNEL_CUPPAY = "cuppay";//闪付银联支付方式
}
