// Stand-in for one of the account SDK's mobile/email query result objects.
package com.bytedance.sdk.account.i.a;

import org.json.JSONObject;

public class d_2 extends com.bytedance.sdk.account.mobile.query.EmailCheckRegisterQueryObj {
    /** the data object of the answer */
    public JSONObject o;
}
