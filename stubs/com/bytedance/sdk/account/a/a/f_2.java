// Stand-in for the account SDK's user login response (third-party logins and their error details).
package com.bytedance.sdk.account.a.a;

public class f_2 extends com.bytedance.sdk.account.api.call.UserApiResponse {
    public String p;
    public String q;
    public String r;
    public String s;
    public String t;

    public f_2() {
    }

    public f_2(boolean success, int api) {
        super(success, api);
    }
}
