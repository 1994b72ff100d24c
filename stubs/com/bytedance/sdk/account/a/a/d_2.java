// Stand-in for the account SDK's response that carries a parsed result object.
package com.bytedance.sdk.account.a.a;

public class d_2<T extends com.bytedance.sdk.account.mobile.query.MobileQueryObj>
        extends com.bytedance.sdk.account.api.call.MobileApiResponse<T> {
    /** the parsed result object */
    public T k;
}
