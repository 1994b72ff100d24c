package com.bytedance.sdk.account.api.response;

import org.json.JSONObject;

/** The answer to an email code check: the ticket for the next step. */
public class CheckCodeResponse extends com.bytedance.sdk.account.a.a.b_2 {
    public String ticket;

    @Override
    public void fill(JSONObject json) {
        super.fill(json);
        JSONObject data = json.optJSONObject("data");
        ticket = data == null ? null : data.optString("ticket", null);
    }
}
