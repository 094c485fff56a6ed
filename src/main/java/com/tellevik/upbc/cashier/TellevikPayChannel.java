/*
 * Payment channels; CASHIER requests the cashier dialog and tags its cancel result.
 */
package com.tellevik.upbc.cashier;

public enum TellevikPayChannel {
    WXPAY, ALIPAY, CUPPAY, CASHIER
}
