/*
 * Sends a SendAuth request through IWXAPI and later delivers the SendAuth.Resp to the caller. One
 * pending callback is kept in a static soft reference, and every result path clears it. Outcomes
 * that find a live callback are also reported through AuthorizeMonitorUtil under the platform
 * name, passing 1 on success and 0 on failure.
 */
package com.bytedance.sdk.account.platform.weixin;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;
import com.bytedance.sdk.account.platform.base.AuthorizeMonitorUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.ref.SoftReference;

public class Weixin {

    public static final String ERROR_RESPONSE_NULL = "response null";

    public static final String ERROR_INVALID_RESPONSE = "invalid_response";

    private static SoftReference<AuthorizeCallback> sAuthorizeCallBack;
    private static final String PLATFORM = "weixin";

    public static boolean authorize(IWXAPI api, String scope, String state, AuthorizeCallback callback) {
        try {
            if (api == null) {
                sAuthorizeCallBack = null;
                return false;
            }

            // A later authorize call replaces the reference, so an earlier caller still waiting is
            // never told.
            sAuthorizeCallBack = new SoftReference<AuthorizeCallback>(callback);
            SendAuth.Req req = new SendAuth.Req();

            // Scope and state are sent unchanged, null or empty included.
            req.scope = scope;
            req.state = state;

            return api.sendReq(req);
        } catch (Exception e) {
            sAuthorizeCallBack = null;
            e.printStackTrace();
        }
        return false;
    }

    public static void authorizeCallback(SendAuth.Resp resp) {
        if (resp == null) {
            // Integer.MAX_VALUE marks failures found here, as opposed to error codes from the
            // platform.
            onAuthorizeFailed(Integer.MAX_VALUE, ERROR_RESPONSE_NULL);
            return;
        }

        int errCode = resp.errCode;
        if (errCode == 0) {
            String code = resp.code;

            try  {
                if (code != null && !TextUtils.isEmpty(code)) {

                    String authCode = resp.code;
                    String state = resp.state;
                    String url = resp.url;
                    String openId = resp.openId;

                    Bundle bundle = new Bundle();
                    bundle.putString("auth_code", authCode);
                    bundle.putString("state", state);
                    bundle.putString("url", url);
                    bundle.putString("openId", openId);
                    // The monitor event and onSuccess happen only while a callback is still held;
                    // otherwise the response is dropped.
                    if (sAuthorizeCallBack != null && sAuthorizeCallBack.get() != null) {
                        AuthorizeMonitorUtil.onPlatformAuthEvent(PLATFORM, 1, null, null, false, null);
                        AuthorizeCallback callback = sAuthorizeCallBack.get();
                        // The reference is cleared before onSuccess, so the callback runs at most
                        // once.
                        sAuthorizeCallBack = null;
                        if (callback != null) {
                            callback.onSuccess(bundle);
                        }
                    }

                    sAuthorizeCallBack = null;
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when a zero error code came with an empty code, or when the success path
            // threw. After a throw from onSuccess the callback is already cleared, so nothing more
            // is reported.
            onAuthorizeFailed(Integer.MAX_VALUE, ERROR_INVALID_RESPONSE);
        } else {
            onAuthorizeFailed(errCode, resp.errStr);
        }
    }

    private static void onAuthorizeFailed(int errorCode, String msg) {
        if (sAuthorizeCallBack != null && sAuthorizeCallBack.get() != null) {
            AuthorizeErrorResponse authResp = new AuthorizeErrorResponse(errorCode, msg);
            // -2: the user cancelled the authorization
            if (errorCode == -2) {
                authResp.isCancel = true;
            }
            // The event is sent only when a callback is pending, with the cancel flag already set
            // just above.
            AuthorizeMonitorUtil.onPlatformAuthEvent(PLATFORM, 0,
                    authResp.platformErrorCode, authResp.platformErrorMsg, authResp.isCancel, null);
            sAuthorizeCallBack.get().onError(authResp);
        }
        sAuthorizeCallBack = null;
    }

    public static void resetCallBack() {
        sAuthorizeCallBack = null;
    }

}
