// Stand-in for the account SDK's response that carries a parsed result object.
package com.bytedance.sdk.account.a.a;

public class d_2<T> extends b_2 {
    /** the parsed result object */
    public T k;
}
