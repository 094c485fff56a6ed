/*
 * Copies the shared PayResultS.payResults value when constructed, so later changes to it are not
 * seen here.
 */
package com.solnomex.tdlegou;

public class PayResult {
    public String payResult;

    public PayResult() {
        payResult = PayResultS.payResults;
    }
}
