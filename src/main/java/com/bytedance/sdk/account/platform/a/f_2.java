package com.bytedance.sdk.account.platform.a;

import com.bytedance.sdk.account.platform.b.a_2;

/** The carrier one-key login service. */
public interface f_2 {
    /** Gets the carrier's masked phone number. */
    void a(a_2 listener);

    /** Gets the carrier's login token. */
    void b(a_2 listener);

    /** the carrier type */
    String a();
}
