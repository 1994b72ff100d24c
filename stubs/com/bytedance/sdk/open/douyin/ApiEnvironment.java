// Stand-in for the Douyin open SDK's API factory: builds DouYinOpenApiImpl for a client key.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.text.TextUtils;
import com.bytedance.sdk.open.auth.DouYinOpenApiImpl;
import com.bytedance.sdk.open.aweme.init.DouYinSdkContext;
import com.bytedance.sdk.open.douyin.api.DouYinApi;

public final class ApiEnvironment {
    private static DouYinApiConfig defaultConfig;

    private ApiEnvironment() {
    }

    /** Sets the client key used when a caller gives none. */
    public static void init(DouYinApiConfig config) {
        defaultConfig = config;
    }

    public static boolean isBoe() {
        return DouYinSdkContext.inst().isBoe();
    }

    public static DouYinApi create(Activity activity) {
        return createWithConfig(activity, defaultConfig);
    }

    /** The API for the client key; null without an activity or a key. */
    public static DouYinApi createWithConfig(Activity activity, DouYinApiConfig config) {
        if (activity == null || config == null || TextUtils.isEmpty(config.clientKey)) {
            return null;
        }
        return new DouYinOpenApiImpl(activity, config.clientKey);
    }

    public static DouYinApi createApi(Activity activity) {
        return create(activity);
    }

    public static DouYinApi createApi(Activity activity, DouYinApiConfig config) {
        return createWithConfig(activity, config);
    }
}
