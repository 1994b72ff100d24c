/*
 * Runs one authorization at a time against the TTOpenApi and routes the asynchronous
 * SendAuth.Response back to the caller. authorize stores the callback in a static soft reference
 * and sends the request. authorizeCallback, called with the response, delivers success or failure
 * and clears that reference; resetCallBack also clears it. A second authorize before the response
 * replaces the first callback, so only the latest caller hears back.
 */
package com.bytedance.sdk.account.platform.toutiao;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.account.open.tt.api.TTOpenApi;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;
import com.bytedance.sdk.account.platform.base.Request;

import java.lang.ref.SoftReference;
import java.util.Set;

import tt.com.bytedance.sdk.account.common.model.SendAuth;

public class Toutiao {

    public static final String ERROR_RESPONSE_NULL = "response null";

    public static final String ERROR_INVALID_RESPONSE = "invalid_response";

    /**
     * The callback is held softly. If nothing else keeps it reachable, it can be cleared under
     * memory pressure, and the result is then dropped without notice.
     */
    private static SoftReference<AuthorizeCallback> sAuthorizeCallBack;

    public static boolean authorize(TTOpenApi api, Request request, AuthorizeCallback callback) {
        try {
            if (api == null) {
                sAuthorizeCallBack = null;
                return false;
            }

            sAuthorizeCallBack = new SoftReference<AuthorizeCallback>(callback);
            SendAuth.Request authRequest = new SendAuth.Request();

            // A null set becomes null, and a set of only blank entries becomes an empty string.
            // Both are skipped below, leaving the request's own defaults.
            String scope = getScopes(request.scopes);
            String optionalScope0 = getScopes(request.optionalScopes0);
            String optionalScope1 = getScopes(request.optionalScopes1);
            String callerLocalEntry = request.callerLocalEntry;
            String state = request.state;

            if (!TextUtils.isEmpty(scope)) { authRequest.scope = scope; }
            if (!TextUtils.isEmpty(optionalScope0)) { authRequest.optionalScope0 = optionalScope0; }
            if (!TextUtils.isEmpty(optionalScope1)) { authRequest.optionalScope1 = optionalScope1; }
            if (!TextUtils.isEmpty(state)) { authRequest.state = state; }
            if (!TextUtils.isEmpty(callerLocalEntry)) { authRequest.callerLocalEntry = callerLocalEntry; }
            if (request.extra != null) { authRequest.extras = request.extra; }

            return api.sendAuthLogin(authRequest);
        } catch (Exception e) {
            e.printStackTrace();
            sAuthorizeCallBack = null;
        }
        return false;
    }

    /**
     * Joins the non-empty entries with commas in the set's iteration order, e.g. a set of
     * user_info and mobile gives "user_info,mobile".
     */
    private static String getScopes(Set<String> scopeSet) {
        if (scopeSet != null && !scopeSet.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String scope : scopeSet) {
                if (TextUtils.isEmpty(scope))
                    continue;
                builder.append(scope).append(",");
            }

            if (builder.length() > 0) {
                // Drops the comma appended after the last scope.
                return builder.substring(0, builder.length() - 1);
            }
            else return "";
        }

        return null;
    }

    public static void authorizeCallback(SendAuth.Response resp) {
        if (resp == null) {
            // Integer.MAX_VALUE marks failures found here, as opposed to error codes from the
            // platform.
            onAuthorizeFailed(Integer.MAX_VALUE, ERROR_RESPONSE_NULL, null);
            return;
        }

        int errCode = resp.errorCode;
        if (errCode == 0) {
            String code = resp.authCode;
            String state = resp.state;
            String grantedPermissions = resp.grantedPermissions;
            try {
                // A zero error code with an empty auth code is treated as invalid_response and
                // carries the response extras.
                if (code != null && !TextUtils.isEmpty(code)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("auth_code", code);
                    bundle.putString("state", state);
                    bundle.putString("grantedPermissions", grantedPermissions);
                    bundle.putBundle("extras", resp.extras);

                    AuthorizeCallback callback = sAuthorizeCallBack != null ? sAuthorizeCallBack.get() : null;
                    // The reference is cleared before onSuccess, so the callback fires at most
                    // once per authorization.
                    sAuthorizeCallBack = null;
                    if (callback != null)
                        callback.onSuccess(bundle);
                    return;
                }
            } catch (Exception e) {
                // Any exception here falls through to the invalid_response failure; one thrown from
                // onSuccess finds the callback already cleared.
                e.printStackTrace();
            }
            onAuthorizeFailed(Integer.MAX_VALUE, ERROR_INVALID_RESPONSE, resp.extras);
        } else {
            onAuthorizeFailed(errCode, resp.errorMsg, resp.extras);
        }
    }

    private static void onAuthorizeFailed(int errorCode, String msg, Bundle extras) {
        // Nothing is reported when no callback is pending or it has been collected, but the
        // reference is cleared either way.
        if (sAuthorizeCallBack != null && sAuthorizeCallBack.get() != null) {
            AuthorizeErrorResponse authResp = new AuthorizeErrorResponse(errorCode, msg);
            if (extras != null) {
                authResp.extras = extras;
            }
            sAuthorizeCallBack.get().onError(authResp);
        }
        sAuthorizeCallBack = null;
    }

    public static void resetCallBack() {
        sAuthorizeCallBack = null;
    }

}
