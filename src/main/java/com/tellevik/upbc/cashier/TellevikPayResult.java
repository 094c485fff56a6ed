/*
 * Payment outcomes, each paired with a fixed user-facing message from getMsg.
 */
package com.tellevik.upbc.cashier;

public enum TellevikPayResult {
    SUCCESS("支付成功"), CANCEL("支付取消"), FAILURE("支付失败");

    private final String msg;

    TellevikPayResult(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
