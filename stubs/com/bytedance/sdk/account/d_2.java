// Stand-in for the account SDK's base request callback: a_ on success, a(response, code) on failure.
package com.bytedance.sdk.account;

import com.bytedance.sdk.account.a.a.b_2;

public abstract class d_2<T extends b_2> {
    /** Called by the request layer on success. */
    public void a_(T response) {
        a(response);
    }

    public void a(T response) {
    }

    /** Called by the request layer on failure, with the server's error code. */
    public abstract void a(T response, int code);
}
