package com.bytedance.sdk.account.api.call;

import org.json.JSONObject;

/** The answer to an SMS code check: the ticket the server hands out for the next step. */
public class ValidateCodeResponse extends com.bytedance.sdk.account.a.a.b_2 {
    public String ticket;

    public String getTicket() {
        return ticket;
    }

    @Override
    public void fill(JSONObject json) {
        super.fill(json);
        JSONObject data = json.optJSONObject("data");
        ticket = data == null ? null : data.optString("ticket", null);
    }
}
