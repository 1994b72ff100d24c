// Stand-in for one of the account SDK's typed request callbacks.
package com.bytedance.sdk.account.a.b;

public abstract class a_2 extends com.bytedance.sdk.account.d_2<com.bytedance.sdk.account.a.a.b_2> {
    @Override
    public void a(com.bytedance.sdk.account.a.a.b_2 response, int code) {
        a((com.bytedance.sdk.account.a.d.a_2) response, code);
    }

    public abstract void a(com.bytedance.sdk.account.a.d.a_2 response, int code);

    public void a(com.bytedance.sdk.account.a.d.a_2 response, String message) {
    }
}
