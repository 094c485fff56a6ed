package com.tellevik.upbc.cashier;

/**
 * Receives the outcome of a payment; the Activity handed to TellevikPayPlugin implements it.
 */
public interface TellevikPayListener {

    void onTellevikPayResult(TellevikPayChannel payChannel, TellevikPayResult payResult, String resultMsg);
}
