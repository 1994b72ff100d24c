// Stand-in for the account SDK's user info response.
package com.bytedance.sdk.account.a.d;

public class d_2 extends com.bytedance.sdk.account.api.response.GetAccountInfoResponse {
    public Object i;

    /** the user entity parsed from the answer */
    public Object d() {
        return i;
    }
}
