/*
 * Holds token, identity, scope and platform result fields on top of AuthResult; platformMessage
 * starts as an empty string and platformCode as -1 until set.
 */
package com.bytedance.sdk.account.platform.b;

import org.json.JSONObject;

/**
 * AuthResponse：授权响应信息
 */
public class AuthResponse extends AuthResult {
    public String userId;
    public String accessToken;
    public String refreshToken;
    public long expiresAt;
    public int expiresIn;
    public long issuedAt;

    public String grantedScope;
    public String nonce;
    public JSONObject extraJson;
    public String platformMessage = "";
    public int platformCode = -1;

    public int detailErrorCode;

    public String openId;

    public int resultCode;
}
