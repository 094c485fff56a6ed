/*
 * Configures the SDK through a builder that has no build step. Each call writes straight into
 * CashierConfig's static fields, so a later call overwrites an earlier one for the whole process.
 */
package com.tellevik.upbc.cashier;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Each builder call applies to CashierConfig at once.
 */
public final class TellevikPayConfig {

    private TellevikPayConfig() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder env(TellevikEnv env) {
            CashierConfig.env = env;
            return this;
        }

        public Builder createWXAPI(Context context, String appId) {
            CashierConfig.wxApi = WXAPIFactory.createWXAPI(context, appId);
            CashierConfig.wxApi.registerApp(appId);
            return this;
        }
    }
}
