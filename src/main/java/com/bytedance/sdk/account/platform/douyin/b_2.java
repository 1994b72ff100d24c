package com.bytedance.sdk.account.platform.douyin;

import android.content.Context;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.base.AuthorizeIniter;
import com.bytedance.sdk.account.platform.standin.PlatformStandIns;

/** Registers the douyin platform service with its client key. */
public class b_2 implements AuthorizeIniter<com.bytedance.sdk.account.platform.a.d_2> {
    private final String clientKey;

    public b_2(String clientKey) {
        this.clientKey = clientKey;
    }

    @Override
    public void init(Context context) {
        AuthorizeFramework.registerService(com.bytedance.sdk.account.platform.a.d_2.class, PlatformStandIns.douyin());
    }
}
