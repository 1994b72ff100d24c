package com.bytedance.sdk.account.platform.b;

import android.content.Context;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.base.AuthorizeIniter;

/** The platform service registry: initers register services, callers look them up by type. */
public final class PlatformServices {
    private PlatformServices() {
    }

    public static <T> T getService(Class<T> type) {
        return AuthorizeFramework.getService(type);
    }

    public static void init(Context context, AuthorizeIniter<?> initer) {
        initer.init(context);
    }
}
