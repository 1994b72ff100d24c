// Stand-in for one of the account SDK's information API callbacks.
package com.bytedance.sdk.account.f.a.b;

import com.bytedance.sdk.account.a.a.b_2;

public abstract class a_2 extends com.bytedance.sdk.account.d_2<b_2> {
    @Override
    public void a_(b_2 response) {
        a((com.bytedance.sdk.account.f.a.b.c_2) response);
    }

    public void a(com.bytedance.sdk.account.f.a.b.c_2 response) {
    }

    @Override
    public void a(b_2 response, int code) {
        a((com.bytedance.sdk.account.f.a.b.c_2) response, code);
    }

    public abstract void a(com.bytedance.sdk.account.f.a.b.c_2 response, int code);
}
