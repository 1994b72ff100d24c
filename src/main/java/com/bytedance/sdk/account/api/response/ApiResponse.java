/*
 * fill runs the superclass parse first, so code and description mirror its error and errorMsg. The
 * token fields then come from the nested data object.
 */
package com.bytedance.sdk.account.api.response;

import org.json.JSONObject;

/** The account server's answer to a token request: the code, description and the token it handed out. */
public class ApiResponse extends com.bytedance.sdk.account.a.a.b_2 {
    public int code;
    public String description;
    public String nonce;
    public String accessToken;
    public String refreshToken;
    public String userId;
    public String scope;
    public long issuedAt;
    public long expiresAt;
    public JSONObject data;

    @Override
    public void fill(JSONObject json) {
        super.fill(json);
        code = error;
        description = errorMsg;
        // Keeps the whole answer, not just its nested data object.
        data = json;
        JSONObject d = json.optJSONObject("data");
        // With no data object, the strings stay null and the times stay 0; missing keys give the
        // same result.
        if (d != null) {
            nonce = d.optString("nonce", null);
            accessToken = d.optString("access_token", null);
            refreshToken = d.optString("refresh_token", null);
            userId = d.optString("user_id", null);
            scope = d.optString("scope", null);
            issuedAt = d.optLong("issued_at");
            expiresAt = d.optLong("expires_at");
        }
    }
}
