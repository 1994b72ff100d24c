package com.bytedance.sdk.account.platform.toutiao;

import android.content.Context;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.base.AuthorizeIniter;
import com.bytedance.sdk.account.platform.standin.PlatformStandIns;

/** Registers the toutiao platform service with its client key. */
public class b_2 implements AuthorizeIniter<com.bytedance.sdk.account.platform.a.h> {
    private final String clientKey;

    public b_2(String clientKey) {
        this.clientKey = clientKey;
    }

    @Override
    public void init(Context context) {
        AuthorizeFramework.registerService(com.bytedance.sdk.account.platform.a.h.class, PlatformStandIns.toutiao());
    }
}
