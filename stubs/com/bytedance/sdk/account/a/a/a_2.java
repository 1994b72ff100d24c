// Stand-in for the account SDK's single-method callback.
package com.bytedance.sdk.account.a.a;

public abstract class a_2<T extends b_2> {
    public abstract void a(T response);
}
