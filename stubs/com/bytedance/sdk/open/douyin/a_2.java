// Stand-in for the Douyin open SDK's API factory under its obfuscated name (hands on to ApiEnvironment).
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

public final class a_2 {
    private a_2() {
    }

    /** Sets the default client key. */
    public static void a(b_2 config) {
        ApiEnvironment.init(config);
    }

    public static com.bytedance.sdk.open.douyin.a.a_2 a(Activity activity) {
        return ApiEnvironment.create(activity);
    }

    public static com.bytedance.sdk.open.douyin.a.a_2 a(Activity activity, b_2 config) {
        return ApiEnvironment.createWithConfig(activity, config);
    }
}
