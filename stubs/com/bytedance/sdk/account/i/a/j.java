// Stand-in for one of the account SDK's mobile/email query result objects.
package com.bytedance.sdk.account.i.a;

import org.json.JSONObject;

public class j extends com.bytedance.sdk.account.mobile.query.LoginQueryObj {
    /** the data object of the answer */
    public JSONObject o;
}
