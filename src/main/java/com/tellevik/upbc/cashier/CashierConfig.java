/*
 * Holds the SDK's global settings as static fields. env and wxApi are written only by
 * TellevikPayConfig.Builder and stay null until it runs. The monitor, logging and channel values
 * are fixed constants.
 */
package com.tellevik.upbc.cashier;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.EnumSet;
import java.util.Set;

/**
 * What TellevikPayConfig set; the rest holds its defaults.
 */
public final class CashierConfig {
    static TellevikEnv env;
    static IWXAPI wxApi;
    private static final boolean monitor = false;
    private static final boolean logEnabled = true;
    /**
     * EnumSet iterates in declaration order.
     */
    private static final Set<TellevikPayChannel> enabledChannels =
            EnumSet.of(TellevikPayChannel.WXPAY, TellevikPayChannel.ALIPAY, TellevikPayChannel.CUPPAY);

    private CashierConfig() {
    }

    public static TellevikEnv getEnv() {
        return env;
    }

    public static boolean isMonitor() {
        return monitor;
    }

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static Set<TellevikPayChannel> getEnabledChannels() {
        return enabledChannels;
    }
}
