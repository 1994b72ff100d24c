// Stand-in for the account SDK's response of a plain path request: the data object as JSON.
package com.bytedance.sdk.account.a.d;

import org.json.JSONObject;

public class c_2 extends com.bytedance.sdk.account.a.a.b_2 {
    /** the answer's data object */
    public JSONObject x;
}
