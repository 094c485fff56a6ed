package com.tellevik.upbc.cashier;

public class TellevikPayRequest {
    /**
     * The cashier server's URL with the order's fields as its query.
     */
    public String chnlUrl;
    public TellevikPayChannel payChannel;
}
