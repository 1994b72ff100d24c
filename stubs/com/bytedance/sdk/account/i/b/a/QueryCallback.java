// Stand-in for the account SDK's callback base of its mobile/email queries (result object in response.k).
package com.bytedance.sdk.account.i.b.a;

import com.bytedance.sdk.account.a.a.b_2;
import com.bytedance.sdk.account.a.a.d_2;

public abstract class QueryCallback<R extends com.bytedance.sdk.account.mobile.query.MobileQueryObj> extends com.bytedance.sdk.account.d_2<b_2> {
    @Override
    @SuppressWarnings("unchecked")
    public void a_(b_2 response) {
        a((d_2<R>) response);
    }

    public void a(d_2<R> response) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void a(b_2 response, int code) {
        a((d_2<R>) response, code);
    }

    public abstract void a(d_2<R> response, int code);

    public void a(d_2<R> response, String message) {
    }
}
