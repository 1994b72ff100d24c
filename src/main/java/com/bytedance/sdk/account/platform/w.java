package com.bytedance.sdk.account.platform;

import com.bytedance.sdk.account.platform.base.AuthorizeFramework;

/** Starts the platform service framework. */
public final class w {
    private w() {
    }

    public static void a() {
        AuthorizeFramework.init();
    }
}
