// Stand-in for the human-verification (risk) SDK's named manager (the obfuscated face is b_2): a risk service that is not had here, every check fails.
package com.bytedance.bdturing;

import android.app.Activity;

import org.json.JSONObject;

public final class BdTuring {
    private static final BdTuring INSTANCE = new BdTuring();
    private BdTuringConfig config;

    private BdTuring() {
    }

    public static BdTuring getInstance() {
        return INSTANCE;
    }

    /** Starts the service with its configuration. */
    public BdTuring init(BdTuringConfig config) {
        this.config = config;
        b_2.a().a(config);
        return this;
    }

    public BdTuringConfig getConfig() {
        return config;
    }

    /** Shows the check; with no verification service the answer is a failure. */
    public void showVerifyDialog(Activity activity, int type, BdTuringCallback callback) {
        callback.onFail(-1, new JSONObject());
    }
}
