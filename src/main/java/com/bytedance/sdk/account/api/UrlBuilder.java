/*
 * Declares requests only, each taking an ApiCallback last whose hooks receive a UserApiResponse.
 * Most start with appId and platform. Then come the platform's token or code, expiresIn where the
 * call has one, and the extra string map.
 */
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.call.ApiCallback;
import java.util.Map;

/**
 * The platform login requests to the account server: what a platform's authorisation answered
 * (token, code, id token) logs the user in or binds the platform account.
 */
public interface UrlBuilder {
    void accessTokenLogin(String appId, String platform, String accessToken, long expiresIn, Map<String, String> extra, ApiCallback callback);

    void authByAccessToken(String appId, String platform, String accessToken, long expiresIn, Map<String, String> extra, ApiCallback callback);

    /**
     * Sends a secret next to the access token.
     */
    void authByTokenAndSecret(String appId, String platform, String accessToken, String secret, long expiresIn, Map<String, String> extra, ApiCallback callback);

    /**
     * Sends an id token next to the access token.
     */
    void idTokenLogin(String appId, String platform, String accessToken, String idToken, long expiresIn, Map<String, String> extra, ApiCallback callback);

    void authByCode(String appId, String platform, String code, long expiresIn, Map<String, String> extra, ApiCallback callback);

    void codeLogin(String appId, String platform, String code, long expiresIn, Map<String, String> extra, ApiCallback callback);

    void loginByCode(String appId, String platform, String code, long expiresIn, Map<String, String> extra, ApiCallback callback);

    void codeOnlyLogin(String appId, String platform, String code, long expiresIn, Map<String, String> extra, ApiCallback callback);

    /**
     * Unlike authByCode, this puts code before appId and has no expiresIn; shareLogin uses the
     * same order.
     */
    void simpleAuthByCode(String code, String appId, String platform, Map<String, String> extra, ApiCallback callback);

    /**
     * profileKey links to an earlier login response that reported one; forceLogin and sendSms are
     * passed as flags.
     */
    void authByCodeWithMobile(String appId, String platform, String code, String profileKey, boolean forceLogin, boolean sendSms,
            Map<String, String> extra, ApiCallback callback);

    /**
     * The widest form, adding accessToken, openId, scope, state and redirectUri to the code.
     */
    void authByCodeWithDetails(String appId, String platform, String code, String accessToken, String openId, String profileKey,
            String scope, long expiresIn, String state, String redirectUri, Map<String, String> extra, ApiCallback callback);

    /**
     * Same shape as authByCodeWithMobile, with the flags forceRefresh and needsProfile instead.
     */
    void authCodeLogin(String appId, String platform, String code, String profileKey, boolean forceRefresh, boolean needsProfile,
            Map<String, String> extra, ApiCallback callback);

    void ssoWithAccessTokenOnlyLogin(String appId, String platform, String accessToken, long expiresIn, Map<String, String> extra, ApiCallback callback);

    void ssoWithAuthCodeOnlyLogin(String appId, String platform, String code, long expiresIn, Map<String, String> extra, ApiCallback callback);

    /**
     * Like authCodeLogin in shape; its flags are needMobile and changeBind.
     */
    void ssoWithAuthCodeBindMobileLogin(String appId, String platform, String code, String profileKey, boolean needMobile, boolean changeBind,
            Map<String, String> extra, ApiCallback callback);

    void shareLogin(String code, String appId, String platform, Map<String, String> extra, ApiCallback callback);
}
