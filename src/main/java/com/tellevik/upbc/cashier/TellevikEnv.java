/*
 * Server environments the SDK can target; only production exists.
 */
package com.tellevik.upbc.cashier;

public enum TellevikEnv {
    PRO
}
