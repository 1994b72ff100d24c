// Stand-in for the human-verification (risk) SDK's manager, a risk service that is not had here: every check fails.
package com.bytedance.bdturing;

import android.app.Activity;

import org.json.JSONObject;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }

    /** Starts the service with its configuration. */
    public b_2 a(BdTuringConfig config) {
        return this;
    }

    /** Shows the check for the request; with no verification service the answer is a failure. */
    public void a(Activity activity, com.bytedance.bdturing.verify.query.k request, c_2 callback) {
        callback.a(-1, new JSONObject());
    }
}
