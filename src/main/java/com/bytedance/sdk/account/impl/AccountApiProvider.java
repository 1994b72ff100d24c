/*
 * Builds one shared AccountApi whose methods turn platform login arguments into a form map and
 * post it to a passport path. Each public method goes through form and then login, or through
 * carrier for the two carrier logins. Both post through AccountNet and branch on the answer. On
 * success the answer's data goes to keepSession before the caller's callback runs. A failed login
 * whose callback is an AccountBindCallback and whose data holds a confirm tip goes to onSignIn
 * instead of onFailure.
 */
package com.bytedance.sdk.account.impl;

import android.content.Context;
import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.api.call.ApiCallback;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.api.callback.MobileApiCallback;
import com.bytedance.sdk.account.api.response.ApiResponse;
import com.bytedance.sdk.account.e.AccountNet;
import com.bytedance.sdk.account.e.e_2;
import com.ss.android.account.AccountBindCallback;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Hands out the account API that the platform logins use: each request posts to the pass host
 * through the account SDK's request layer, and a login answer becomes the session.
 */
public final class AccountApiProvider {
    /**
     * Created once when the class loads and handed to every caller; Api has no fields, so sharing
     * one instance carries no per-call state.
     */
    private static final AccountApi API = new Api();

    /**
     * Private, so the class only holds API and is never instantiated.
     */
    private AccountApiProvider() {
    }

    public static AccountApi getAccountApi() {
        return API;
    }

    private static final class Api implements AccountApi {
        /**
         * Reads pairs as alternating key and value, then lays extra over them, so an extra entry
         * with the same key replaces the built one. For example, form(null, "a", 1, "b") gives
         * {a=1}: at i = 2 the test 3 < 3 fails and the unpaired "b" is dropped. Each key must be a
         * String or the cast throws ClassCastException; null values are kept, since HashMap allows
         * them.
         */
        private static Map<String, Object> form(Map<String, String> extra, Object... pairs) {
            Map<String, Object> map = new HashMap<>();
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                map.put((String) pairs[i], pairs[i + 1]);
            }
            // A null extra just means no added fields.
            if (extra != null) {
                map.putAll(extra);
            }
            return map;
        }

        /** Keeps the session of a login answer for the app's account. */
        private static void keepSession(JSONObject data) {
            // The context is reached through f_2.a() and then b(); if either yields null, the
            // session is silently not kept and the callback still runs.
            com.ss.android.a_2 dependency = com.ss.android.account.f_2.a();
            Context context = dependency == null ? null : dependency.b();
            if (context != null) {
                e_2.a(context).login(data);
            }
        }

        /** Posts a platform login; a bind that meets another account answers with its tips. */
        private static void login(String path, Map<String, Object> form, ApiCallback callback) {
            AccountNet.post(path, form, new UserApiResponse(), (response, data) -> {
                // Three outcomes: success, a bind conflict the caller can settle, or plain
                // failure. The bind branch needs both an AccountBindCallback and a confirm_tip key
                // in data; a missing error_tip or auth_token arrives as null, the fallback given
                // to optString.
                if (response.success) {
                    // Runs before onSuccess, so code in the callback already sees the stored
                    // session whenever a context was found.
                    keepSession(data);
                    callback.onSuccess(response);
                } else if (callback instanceof AccountBindCallback && data.has("confirm_tip")) {
                    ((AccountBindCallback) callback).onSignIn(response, data.optString("error_tip", null),
                            data.optString("confirm_tip", null), data.optString("auth_token", null));
                } else {
                    // Reached for every other failure, including a bind callback whose data lacks
                    // confirm_tip.
                    callback.onFailure(response);
                }
            });
        }

        /**
         * Shared by accessTokenLogin and authByAccessToken, which send the same form to the same
         * path.
         */
        private static void tokenLogin(String appId, String platform, String accessToken, long expiresIn, Map<String, String> extra, ApiCallback callback) {
            // expiresIn goes into the map as a boxed Long, not as a string.
            login("/passport/auth/login/", form(extra, "platform_app_id", appId, "platform", platform, "access_token", accessToken,
                    "expires_in", expiresIn), callback);
        }

        /**
         * Builds a form of app id, platform and code only; the caller's path is what sets login,
         * login_only and share_login apart.
         */
        private static void byCode(String path, String appId, String platform, String code, Map<String, String> extra, ApiCallback callback) {
            login(path, form(extra, "platform_app_id", appId, "platform", platform, "code", code), callback);
        }

        @Override
        public void accessTokenLogin(String appId, String platform, String accessToken, long expiresIn, Map<String, String> extra, ApiCallback callback) {
            // Same request as authByAccessToken below.
            tokenLogin(appId, platform, accessToken, expiresIn, extra, callback);
        }

        @Override
        public void authByAccessToken(String appId, String platform, String accessToken, long expiresIn, Map<String, String> extra, ApiCallback callback) {
            tokenLogin(appId, platform, accessToken, expiresIn, extra, callback);
        }

        @Override
        public void authByTokenAndSecret(String appId, String platform, String accessToken, String secret, long expiresIn, Map<String, String> extra,
                ApiCallback callback) {
            // Like tokenLogin, plus the secret under access_token_secret.
            login("/passport/auth/login/", form(extra, "platform_app_id", appId, "platform", platform, "access_token", accessToken,
                    "access_token_secret", secret, "expires_in", expiresIn), callback);
        }

        @Override
        public void idTokenLogin(String appId, String platform, String accessToken, String idToken, long expiresIn, Map<String, String> extra,
                ApiCallback callback) {
            login("/passport/auth/login/", form(extra, "platform_app_id", appId, "platform", platform, "access_token", accessToken,
                    "id_token", idToken, "expires_in", expiresIn), callback);
        }

        @Override
        public void authByCode(String appId, String platform, String code, long expiresIn, Map<String, String> extra, ApiCallback callback) {
            // authByCode, codeLogin and loginByCode all send identical requests.
            byCode("/passport/auth/login/", appId, platform, code, extra, callback);
        }

        @Override
        public void codeLogin(String appId, String platform, String code, long expiresIn, Map<String, String> extra, ApiCallback callback) {
            byCode("/passport/auth/login/", appId, platform, code, extra, callback);
        }

        @Override
        public void loginByCode(String appId, String platform, String code, long expiresIn, Map<String, String> extra, ApiCallback callback) {
            byCode("/passport/auth/login/", appId, platform, code, extra, callback);
        }

        @Override
        public void simpleAuthByCode(String code, String appId, String platform, Map<String, String> extra, ApiCallback callback) {
            // Code comes first in this signature, but byCode takes it after platform, so the order
            // is changed here.
            byCode("/passport/auth/login/", appId, platform, code, extra, callback);
        }

        @Override
        public void codeOnlyLogin(String appId, String platform, String code, long expiresIn, Map<String, String> extra, ApiCallback callback) {
            // The login_only path with the same form as codeLogin; ssoWithAuthCodeOnlyLogin below
            // sends the same request.
            byCode("/passport/auth/login_only/", appId, platform, code, extra, callback);
        }

        @Override
        public void ssoWithAuthCodeOnlyLogin(String appId, String platform, String code, long expiresIn, Map<String, String> extra, ApiCallback callback) {
            byCode("/passport/auth/login_only/", appId, platform, code, extra, callback);
        }

        @Override
        public void ssoWithAccessTokenOnlyLogin(String appId, String platform, String accessToken, long expiresIn, Map<String, String> extra,
                ApiCallback callback) {
            // Same fields as tokenLogin, posted to login_only instead.
            login("/passport/auth/login_only/", form(extra, "platform_app_id", appId, "platform", platform, "access_token", accessToken,
                    "expires_in", expiresIn), callback);
        }

        @Override
        public void shareLogin(String code, String appId, String platform, Map<String, String> extra, ApiCallback callback) {
            // Code comes first here too, as in simpleAuthByCode.
            byCode("/passport/auth/share_login/", appId, platform, code, extra, callback);
        }

        @Override
        public void authByCodeWithMobile(String appId, String platform, String code, String profileKey, boolean forceLogin, boolean sendSms,
                Map<String, String> extra, ApiCallback callback) {
            // Booleans go to the server as 1 or 0: forceLogin true and sendSms false give
            // force_login=1 and send_sms=0.
            login("/passport/auth/login/", form(extra, "platform_app_id", appId, "platform", platform, "code", code, "profile_key", profileKey,
                    "force_login", forceLogin ? 1 : 0, "send_sms", sendSms ? 1 : 0), callback);
        }

        @Override
        public void authByCodeWithDetails(String appId, String platform, String code, String accessToken, String openId, String profileKey,
                String scope, long expiresIn, String state, String redirectUri, Map<String, String> extra, ApiCallback callback) {
            // Each null argument still becomes a key with a null value in the form.
            login("/passport/auth/login/", form(extra, "platform_app_id", appId, "platform", platform, "code", code, "access_token", accessToken,
                    "openid", openId, "profile_key", profileKey, "scope", scope, "expires_in", expiresIn, "state", state,
                    "redirect_uri", redirectUri), callback);
        }

        @Override
        public void authCodeLogin(String appId, String platform, String code, String profileKey, boolean forceRefresh, boolean needsProfile,
                Map<String, String> extra, ApiCallback callback) {
            // forceRefresh and needsProfile are sent as 1 or 0, as in authByCodeWithMobile.
            login("/passport/auth/login/", form(extra, "platform_app_id", appId, "platform", platform, "code", code, "profile_key", profileKey,
                    "force_refresh", forceRefresh ? 1 : 0, "need_profile", needsProfile ? 1 : 0), callback);
        }

        @Override
        public void ssoWithAuthCodeBindMobileLogin(String appId, String platform, String code, String profileKey, boolean needMobile,
                boolean changeBind, Map<String, String> extra, ApiCallback callback) {
            // needMobile and changeBind are encoded as 1 or 0 as well.
            login("/passport/auth/login/", form(extra, "platform_app_id", appId, "platform", platform, "code", code, "profile_key", profileKey,
                    "need_mobile", needMobile ? 1 : 0, "change_bind", changeBind ? 1 : 0), callback);
        }

        @Override
        public void carrierLogin(String accessToken, String netType, Map<String, String> extra, MobileApiCallback callback) {
            // Sends only the carrier token and network type plus extra.
            carrier(form(extra, "access_token", accessToken, "net_type", netType), callback);
        }

        @Override
        public void carrierLoginWithAppId(String accessToken, String netType, String carrierAppId, Map<String, String> extra, MobileApiCallback callback) {
            // Adds the carrier's app id under provider_app_id.
            carrier(form(extra, "access_token", accessToken, "net_type", netType, "provider_app_id", carrierAppId), callback);
        }

        /**
         * Unlike login, this uses a plain ApiResponse and has no bind branch; on failure,
         * response.error is passed as the second argument of onError.
         */
        private static void carrier(Map<String, Object> form, MobileApiCallback callback) {
            AccountNet.post("/passport/mobile/one_login/", form, new ApiResponse(), (response, data) -> {
                if (response.success) {
                    // The session is kept before onSuccess here too.
                    keepSession(data);
                    callback.onSuccess(response);
                } else {
                    callback.onError(response, response.error);
                }
            });
        }
    }
}
