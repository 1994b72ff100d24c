/*
 * Runs one Douyin authorization at a time through static state. Each start method stores the
 * caller's listener in pendingListener, turns the AuthRequest into an Authorization.Request via
 * buildRequest and hands it to the api object. The answer arrives at onAuthResponse, which reports
 * stats and either calls onSuccess with a Bundle or routes the failure to notifyResult, which
 * calls onFailure. Both result paths clear pendingListener, and reset clears it without a
 * callback. Because the listener slot is shared, starting a second flow before the first answers
 * replaces the first listener.
 */
package com.bytedance.sdk.account.platform.douyin;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.platform.b.AuthListener;
import com.bytedance.sdk.account.platform.b.AuthRequest;
import com.bytedance.sdk.account.platform.b.AuthResult;
import com.bytedance.sdk.account.platform.b.AuthStatsReporter;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.authorize.model.VerifyObject;

import java.lang.ref.SoftReference;
import java.util.Set;

import org.json.JSONObject;

/**
 * Douyin authorization flows.
 */
public class DouyinAuthCoordinator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A soft reference, so this slot does not by itself keep the listener alive; a caller that
     * holds no other reference may never get a callback.
     */
    private static SoftReference<AuthListener> pendingListener = null; 
    /**
     * Set false when a start method runs and true again when onAuthResponse is called.
     */
    public static boolean isIdle = true;

    /**
     * Start Douyin authorization.
     */
    public static boolean startAuthorize(com.bytedance.sdk.open.douyin.a.a_2 api, AuthRequest authRequest,
            AuthListener authListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{api, authRequest, authListener}, null,
                changeQuickRedirect, true, 51139);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        isIdle = false;
        try {
            if (api == null) {
                pendingListener = null;
                return false;
            }
            // Stored before the api call so that onAuthResponse can reach it. The null-api and
            // exception paths clear it again, so a later response cannot reach this caller.
            pendingListener = new SoftReference<>(authListener);
            Authorization.Request request = buildRequest(authRequest);

            // The boolean from api.a() chooses between api.a(request) and api.c(request).
            // startAuthorizeDirect always takes the api.c path, and startAuthorizeAlt uses api.b.
            if (api.a()) {
                return api.a(request);
            }
            return api.c(request);
        } catch (Exception exception) {
            pendingListener = null;
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Same as startAuthorize but skips the api.a() check and always calls api.c(request);
     * DouyinAuthPlatform uses it for platformType 4 and when the confirm check is false.
     */
    public static boolean startAuthorizeDirect(com.bytedance.sdk.open.douyin.a.a_2 api, AuthRequest authRequest,
            AuthListener authListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{api, authRequest, authListener}, null,
                changeQuickRedirect, true, 51143);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        isIdle = false;
        try {
            if (api == null) {
                pendingListener = null;
                return false;
            }
            pendingListener = new SoftReference<>(authListener);
            return api.c(buildRequest(authRequest));
        } catch (Exception exception) {
            pendingListener = null;
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Same as startAuthorize except that the request goes to api.b(request); DouyinAuthPlatform
     * uses it for platformType 5.
     */
    public static boolean startAuthorizeAlt(com.bytedance.sdk.open.douyin.a.a_2 api, AuthRequest authRequest,
            AuthListener authListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{api, authRequest, authListener}, null,
                changeQuickRedirect, true, 51138);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        isIdle = false;
        try {
            if (api == null) {
                pendingListener = null;
                return false;
            }
            pendingListener = new SoftReference<>(authListener);
            return api.b(buildRequest(authRequest));
        } catch (Exception exception) {
            pendingListener = null;
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Copies scopes, state and callerLocalEntry onto the request only when they are non-empty, so
     * empty sets or strings leave those fields unset here. Extras and the verify_* values are
     * always copied.
     */
    private static Authorization.Request buildRequest(AuthRequest authRequest) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{authRequest}, null, changeQuickRedirect, true, 51140);
        if (result.isSupported) {
            return (Authorization.Request) result.result;
        }
        Authorization.Request request = new Authorization.Request();
        String scope = joinScopes(authRequest.scopes);
        String optionalScope0 = joinScopes(authRequest.optionalScopes);
        String scope1 = joinScopes(authRequest.extraScopes);
        String callerLocalEntry = authRequest.callerLocalEntry;
        String state = authRequest.state;

        if (!TextUtils.isEmpty(scope)) {
            request.scope= scope;
        }

        if (!TextUtils.isEmpty(optionalScope0)) {
            request.optionalScope0 = optionalScope0;
        }

        if (!TextUtils.isEmpty(scope1)) {
            request.optionalScope1 = scope1;
        }

        if (!TextUtils.isEmpty(state)) {
            request.state = state;
        }

        if (!TextUtils.isEmpty(callerLocalEntry)) {
            request.callerLocalEntry = callerLocalEntry;
        }

        // extras is never null here because the AuthRequest constructor substitutes an empty
        // Bundle. A missing verify_scope, verify_tic or verify_openid key gives a null argument to
        // VerifyObject.
        request.extras = authRequest.extras;
        request.verifyObject = new VerifyObject(authRequest.extras.getString("verify_scope"),
                authRequest.extras.getString("verify_tic"),
                authRequest.extras.getString("verify_openid"));
        request.authTicket = authRequest.authTicket;
        request.maskPhoneNumber = authRequest.maskPhoneNumber;
        return request;
    }

    /**
     * 把 Set<String> scopes 转成逗号分隔的 "scope1,scope2" 形式
     */
    private static String joinScopes(Set<String> scopes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{scopes}, null, changeQuickRedirect, true, 51144);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null or empty set returns null, which TextUtils.isEmpty in buildRequest treats like an
        // empty string.
        if (scopes == null || scopes.isEmpty()) {
            return null;
        }

        // Empty entries are skipped: {"a", "", "b"} builds "a,b," and trimming gives "a,b", in the
        // set's iteration order. A set of only empty strings gives "", which buildRequest also
        // treats as empty.
        StringBuilder sb = new StringBuilder();
        for (String sc : scopes) {
            if (TextUtils.isEmpty(sc)) {
                continue;
            }
            sb.append(sc).append(",");
        }

        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1); // 去掉最后一个逗号
        }
        return sb.toString();
    }


    /**
     * Ends the current flow: isIdle becomes true first, then either the success path or
     * notifyResult runs. Success needs errorCode 0 and a non-empty authCode. errorCode 0 with an
     * empty code becomes invalid_response with Integer.MAX_VALUE, and a non-zero code is passed
     * through with the response's message and extras.
     */
    public static void onAuthResponse(Authorization.Response response) {
        if (PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 51142).isSupported) {
            return;
        }
        isIdle = true;
        if (response == null) {
            notifyResult(Integer.MAX_VALUE, "response null", null);
            return;
        }
        if (response.errorCode == 0) {
            String authCode = response.authCode;
            String state = response.state;
            String grantedPermissions = response.grantedPermissions;
            // An exception while building the Bundle or reporting stats leaves this try and falls
            // to the invalid_response failure below, so the listener still hears back.
            try {
                if (authCode != null && !TextUtils.isEmpty(authCode)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("auth_code", authCode);
                    bundle.putString("state", state);
                    bundle.putString("granted_permission", grantedPermissions);
                    bundle.putBundle("extras", response.extras);

                    // Success passes 1 here, where notifyResult passes 0.
                    AuthStatsReporter.report("aweme", 1, null, null, false, null);

                    if (pendingListener != null) {
                        AuthListener authListener = pendingListener.get();
                        if (authListener != null) {
                            try {
                                authListener.onSuccess(bundle);
                            } catch (Exception callbackException) {
                                callbackException.printStackTrace();
                            }
                        }
                    }
                    // An exception thrown by onSuccess is logged here and does not lead to a
                    // failure callback.
                    pendingListener = null;
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyResult(Integer.MAX_VALUE, "invalid_response", response.extras);
        } else {
            notifyResult(response.errorCode, response.errorMsg, response.extras);
        }
    }

    private static void notifyResult(int errorCode, String errorMsg, Bundle extras) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg, extras}, null, changeQuickRedirect, true,
                51141).isSupported) {
            return;
        }
        AuthResult result = new AuthResult(errorCode, errorMsg);
        // -2 is the only code flagged as cancelled: notifyResult(-2, msg, null) reports cancelled
        // as true to both the stats and onFailure.
        if (errorCode == -2) {
            result.cancelled = true;
        }
        // Extras are flattened into a JSONObject for the stats report; if a put throws, the loop
        // stops and the report carries the keys copied so far.
        JSONObject params = new JSONObject();
        if (extras != null) {
            result.extras = extras;
            Set<String> keySet = extras.keySet();
            try {
                for (String key : keySet) {
                    params.put(key, extras.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AuthStatsReporter.report("aweme", 0, result.errorCode, result.errorMessage, result.cancelled, params);

        if (pendingListener != null) {
            AuthListener authListener = pendingListener.get();
            if (authListener != null) {
                authListener.onFailure(result);
            }
        }
        // Cleared after the callback, so a later response finds no listener until the next start
        // method stores one.
        pendingListener = null;
    }

    /**
     * Drops the pending listener without notifying it; isIdle is left unchanged.
     */
    public static void reset() {
        pendingListener = null;
    }
}
