// Stand-in for the account SDK's user field response.
package com.bytedance.sdk.account.f.a;

public class b_2 extends com.bytedance.sdk.account.a.a.b_2 {
    /** the requested field's value */
    public Object k;
}
