/*
 * Tracks one pending authorization through static state. startAuth saves the listener in a soft
 * reference and launches the request. handleResponse is later called by the entry activity and
 * turns the response into a success Bundle or a failure AuthResult. callbackRef is cleared on
 * every path of handleResponse, so each listener gets at most one callback. A second startAuth
 * before a response replaces the earlier listener. Because the reference is soft, the listener may
 * be garbage collected first, and then no callback is made.
 */
package com.bytedance.sdk.account.platform.toutiao;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.open.tt.auth.AuthHandler;
import com.bytedance.sdk.account.platform.b.AuthListener;
import com.bytedance.sdk.account.platform.b.AuthRequest;
import com.bytedance.sdk.account.platform.b.AuthStatsReporter;
import com.bytedance.sdk.account.platform.b.AuthResult;

import java.lang.ref.SoftReference;
import java.util.Set;

import org.json.JSONObject;

import tt.com.bytedance.sdk.account.auth.model.Authorization;

public class TtAuthHelper {
    // false while an authorization request is waiting for its response
    public static boolean authIdle = true;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Listener of the pending request. It is set by startAuth, and handleResponse and notifyResult
     * set it to null.
     */
    private static SoftReference<AuthListener> callbackRef;

    // Joins the non-empty entries with commas; null for a null or empty set
    private static String joinScopes(Set<String> set) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{set}, null, changeQuickRedirect, true, 51158);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (set == null || set.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String item : set) {
            if (!TextUtils.isEmpty(item)) {
                sb.append(item);
                sb.append(",");
            }
        }
        // Drops the trailing comma. For example, {"a", "", "b"} gives "a,b" in the set's iteration
        // order. A set whose entries are all empty gives "".
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }

    public static void handleResponse(Authorization.Response response) {
        String state;
        if (PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 51156).isSupported) {
            return;
        }
        // Resets before any check, so even a null response ends the pending state.
        authIdle = true;
        if (response == null) {
            notifyResult(Integer.MAX_VALUE, "response null", null);
            return;
        }
        int code = response.errorCode;
        if (code == 0) {
            String authCode = response.authCode;
            state = response.state;
            String grantedPermissions = response.grantedPermissions;
            // Success needs a non-empty authCode. A null or "" value falls through to
            // "invalid_response" with Integer.MAX_VALUE.
            if (authCode != null) {
                try {
                    if (!TextUtils.isEmpty(authCode)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("auth_code", authCode);
                        bundle.putString("state", state);
                        bundle.putString("grantedPermissions", grantedPermissions);
                        bundle.putBundle("extras", response.extras);
                        SoftReference<AuthListener> softReference = callbackRef;
                        // Cleared before onSuccess runs. If onSuccess throws, the catch falls
                        // through to notifyResult, which then finds no listener, so no failure
                        // callback follows the success.
                        callbackRef = null;
                        if (softReference != null && softReference.get() != null) {
                            // Reports with 1 here, where notifyResult reports with 0.
                            AuthStatsReporter.report("toutiao", 1, null, null, false, null);
                            softReference.get().onSuccess(bundle);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            notifyResult(Integer.MAX_VALUE, "invalid_response", response.extras);
            return;
        }
        // A non-zero errorCode is passed through with errorMsg. The value -2 is marked as a cancel
        // in notifyResult.
        notifyResult(code, response.errorMsg, response.extras);
    }

    public static boolean startAuth(Activity activity, AuthHandler authHandler, AuthRequest authRequest, AuthListener authListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, authHandler, authRequest, authListener}, null, changeQuickRedirect, true, 51157);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Set before any check. Only handleResponse sets it back to true, including when this
        // method returns false.
        authIdle = false;
        try {
            if (authHandler == null) {
                // With no handler, no listener is kept, and the caller gets false without any
                // callback.
                callbackRef = null;
                return false;
            }
            // Saved before the request is launched, so a response that arrives later finds the
            // listener.
            callbackRef = new SoftReference<>(authListener);
            Authorization.Request params = new Authorization.Request();
            String scope = joinScopes(authRequest.scopes);
            String optionalScope = joinScopes(authRequest.optionalScopes);
            String extraScope = joinScopes(authRequest.extraScopes);
            String state = authRequest.state;
            String customParam = authRequest.customParam;
            // Empty joined values leave the request field unset instead of setting it to "" or
            // null.
            if (!TextUtils.isEmpty(scope)) {
                params.scope = scope;
            }
            if (!TextUtils.isEmpty(optionalScope)) {
                params.optionalScope = optionalScope;
            }
            if (!TextUtils.isEmpty(extraScope)) {
                params.extraScope = extraScope;
            }
            if (!TextUtils.isEmpty(customParam)) {
                params.customParam = customParam;
            }
            if (!TextUtils.isEmpty(state)) {
                params.state = state;
            }
            params.extras = authRequest.extras;
            // Returns the handler's launch result. If any step throws, the catch drops the
            // listener and returns false.
            return authHandler.handleActivity(activity, params);
        } catch (Exception e) {
            e.printStackTrace();
            callbackRef = null;
            return false;
        }
    }

    private static void notifyResult(int code, String message, Bundle extras) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message, extras}, null, changeQuickRedirect, true, 51155).isSupported) {
            return;
        }
        SoftReference<AuthListener> softReference = callbackRef;
        if (softReference != null && softReference.get() != null) {
            AuthResult authResult = new AuthResult(code, message);
            // Code -2 is the only code that marks the result as a cancellation.
            if (code == -2) {
                authResult.isCancel = true;
            }
            JSONObject json = new JSONObject();
            if (extras != null) {
                authResult.extras = extras;
                try {
                    // Copies the extras into JSON for the stats report. If copying fails partway,
                    // the report still goes out with the keys copied so far.
                    for (String key : extras.keySet()) {
                        json.put(key, extras.get(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AuthStatsReporter.report("toutiao", 0, authResult.errorCode, authResult.errorMsg, authResult.isCancel, json);
            callbackRef.get().onFailure(authResult);
        }
        // Cleared even when no listener was reachable, so the next startAuth starts fresh.
        callbackRef = null;
    }
}
