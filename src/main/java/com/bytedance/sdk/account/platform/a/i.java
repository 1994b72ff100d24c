package com.bytedance.sdk.account.platform.a;

import com.bytedance.sdk.account.platform.b.a_2;

/** The WeChat platform service. */
public interface i {
    void a(String scope, String state, a_2 listener);

    /** Drops the pending listener. */
    void a();
}
