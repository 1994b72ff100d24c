package com.bytedance.sdk.account.platform.b;

import android.content.Context;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.base.AuthorizeIniter;

/** The platform service registry: initers register services, callers look them up by type. */
public final class c_2 {
    private c_2() {
    }

    public static <T> T a(Class<T> type) {
        return AuthorizeFramework.getService(type);
    }

    public static void a(Context context, AuthorizeIniter<?> initer) {
        initer.init(context);
    }
}
