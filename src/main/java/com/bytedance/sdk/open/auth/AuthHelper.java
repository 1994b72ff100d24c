/*
 * Builds and sends the authorization network calls for a request and normalizes its scope lists.
 * Static helpers clean a Request read from a Bundle, merge its scope groups into one comma list,
 * and find the group a scope belongs to. The instance methods requestAuthInfo, authorizeOneTap and
 * sendVerificationCode each queue a Runnable on TaskExecutor. That Runnable posts a form to the
 * host picked by getBaseUrl and reports through one of the nested callback interfaces. Every
 * method first hands its arguments to PatchProxy with redirector and a per-method id, and returns
 * the proxied result instead of running its body whenever that result reports isSupported.
 */
package com.bytedance.sdk.open.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse;
import com.bytedance.sdk.open.aweme.network.OpenHostClient;
import com.bytedance.sdk.open.aweme.utils.AppIdentityUtils;
import com.bytedance.sdk.open.aweme.utils.AppLogger;
import com.bytedance.sdk.open.aweme.utils.SignatureUtils;
import com.bytedance.sdk.open.aweme.utils.TaskExecutor;
import com.bytedance.sdk.open.douyin.ApiEnvironment;
import com.bytedance.sdk.open.douyin.auth.entity.OpenAuthData;
import com.bytedance.sdk.open.douyin.auth.entity.OpenMoblieAuthResponse;
import com.bytedance.sdk.open.douyin.auth.entity.ThirdPartyAuthResponse;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AuthHelper {
    /**
     * Shared hook passed to PatchProxy.proxy by every method of the class; each anonymous Runnable
     * declares its own.
     */
    public static ChangeQuickRedirect redirector;

    // Returns 2 for a required scope, 0 or 1 for the optional scope groups, -1 if not requested.
    public static int findScopeIndex(String scope, Authorization.Request request) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{scope, request}, null, redirector, true, 52286);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Order matters: a scope listed both as required and as optional yields 2, because the
        // required list is checked first.
        if (request.scope != null && request.scope.contains(scope)) {
            return 2;
        }
        if (request.optionalScope0 != null && request.optionalScope0.contains(scope)) {
            return 0;
        }
        return (request.optionalScope1 == null || !request.optionalScope1.contains(scope)) ? -1 : 1;
    }

    /**
     * Builds a Request from the bundle and strips every space from the three scope lists and the
     * verify scope, so "a, b" becomes "a,b"; null or empty lists are left as they are.
     */
    public static Authorization.Request parseRequest(Bundle bundle) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bundle}, null, redirector, true, 52282);
        if (patchProxyResult.isSupported) {
            return (Authorization.Request) patchProxyResult.result;
        }
        Authorization.Request request = new Authorization.Request(bundle);
        if (!TextUtils.isEmpty(request.scope)) {
            request.scope = request.scope.replace(" ", "");
        }
        if (!TextUtils.isEmpty(request.optionalScope0)) {
            request.optionalScope0 = request.optionalScope0.replace(" ", "");
        }
        if (!TextUtils.isEmpty(request.optionalScope1)) {
            request.optionalScope1 = request.optionalScope1.replace(" ", "");
        }
        Authorization.Request reqVerifyInfo = request;
        // verifyObject may be absent, so it is checked before its scope is touched.
        if (reqVerifyInfo.verifyObject != null && !TextUtils.isEmpty(reqVerifyInfo.verifyObject.verifyScope)) {
            reqVerifyInfo.verifyObject.verifyScope = reqVerifyInfo.verifyObject.verifyScope.replace(" ", "");
        }
        return reqVerifyInfo;
    }

    // The test environment is served over a separate host.
    private String getBaseUrl() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, redirector, false, 52285);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return ApiEnvironment.isBoe() ? "http://open-client-boe.example" : "https://open-client.example";
    }

    /**
     * Merges scope, optionalScope0, optionalScope1 and the verify scope, in that order, into one
     * comma list, skipping empty parts; a comma is added only when the text so far does not
     * already end with one.
     */
    public static String buildScopeString(Authorization.Request request) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{request}, null, redirector, true, 52287);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(request.scope)) {
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ',') {
                sb.append(",");
            }
            sb.append(request.scope);
        }
        if (!TextUtils.isEmpty(request.optionalScope0)) {
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ',') {
                sb.append(",");
            }
            sb.append(request.optionalScope0);
        }
        // Example: scope "a,b", optionalScope0 "c," and optionalScope1 "d" give "a,b,c,d", since
        // the trailing comma of "c," stops a second one being added.
        if (!TextUtils.isEmpty(request.optionalScope1)) {
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ',') {
                sb.append(",");
            }
            sb.append(request.optionalScope1);
        }
        if (request.verifyObject != null && !TextUtils.isEmpty(request.verifyObject.verifyScope)) {
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ',') {
                sb.append(",");
            }
            sb.append(request.verifyObject.verifyScope);
        }
        return sb.toString();
    }

    /**
     * Joins items with commas; for example ["a","b"] builds "a,b," and is trimmed to "a,b", while
     * a null or empty list gives "".
     */
    public static String joinWithComma(List<String> list) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{list}, null, redirector, true, 52289);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            Iterator<String> it = list.iterator();
            while (it.hasNext()) {
                sb.append(it.next()).append(",");
            }
            // Drops the trailing comma left by the loop; an empty builder fails the length test
            // and stays empty.
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }

    /**
     * Same as authorizeOneTap with isSkipAll false, so the regular endpoint is used.
     */
    public void requestAuthorization(Activity activity, Authorization.Request request, String scope, String verificationCode, AuthResultCallback authResultCallback) {
        if (PatchProxy.proxy(new Object[]{activity, request, scope, verificationCode, authResultCallback}, this, redirector, false, 52283).isSupported) {
            return;
        }
        authorizeOneTap(activity, request, scope, verificationCode, false, authResultCallback);
    }

    /**
     * Posts the one-tap authorization on TaskExecutor and reports from inside the Runnable. On
     * success it calls onSuccess with the returned code and the scope that was sent. Otherwise it
     * calls onError with the server's error code, ticket and description, or with -3 for transport
     * and parse failures. Each path through the body ends in one callback call.
     */
    public void authorizeOneTap(Activity activity, Authorization.Request request, String scope, String verificationCode, boolean isSkipAll, AuthResultCallback authResultCallback) {
        if (PatchProxy.proxy(new Object[]{activity, request, scope, verificationCode, new Byte(isSkipAll ? (byte) 1 : (byte) 0), authResultCallback}, this, redirector, false, 52284).isSupported) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect redirector;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, redirector, false, 52278).isSupported) {
                    return;
                }
                // Sends the calling package's signatures and app identity, with request.authTicket
                // as the token.
                List<String> signatures = SignatureUtils.getSignatures(activity, request.getCallerPackage());
                HashMap<String, String> map = new HashMap<>();
                map.put("client_key", request.clientKey);
                map.put("redirect_uri", "https://api.example/oauth/authorize/callback/");
                map.put("scope", scope);
                map.put("state", request.state);
                map.put("signature", SignatureUtils.toSignatureString(signatures));
                map.put("device_platform", "android");
                map.put("app_identity", AppIdentityUtils.getAppIdentity(request.getCallerPackage()));
                map.put("source", "native");
                map.put("channel", "update");
                map.put("sdk_version", "5.6.0");
                map.put("token", request.authTicket);
                // Only a non-empty code switches on mix_mode, and the code is sent through
                // MixModeEncoder.encode rather than as typed.
                if (verificationCode != null && !verificationCode.isEmpty()) {
                    map.put("mix_mode", "1");
                    map.put("code", MixModeEncoder.encode(verificationCode));
                }
                StringBuilder sb = new StringBuilder();
                sb.append(getBaseUrl());
                // isSkipAll picks between the one_auth_only and one_auth paths; both share the
                // same query suffix.
                sb.append(isSkipAll ? "/passport/open/third_party/one_auth_only/" : "/passport/open/third_party/one_auth/");
                sb.append("?app_name=aweme&aid=1128");
                OpenHostResponse response = OpenHostClient.getInstance(activity.getApplicationContext()).post2(sb.toString(), null, map, true);
                if (response.isSuccessful() && response.body != null) {
                    String body = response.body.stringBody();
                    // A successful response with no readable body is treated as a network error,
                    // the same as a failed request.
                    if (body == null) {
                        authResultCallback.onError(-3, "", "network error");
                        return;
                    }
                    try {
                        // A missing data object throws a NullPointerException on the next line,
                        // which the catch below turns into the -3 network error.
                        ThirdPartyAuthResponse.ThirdPartyAuthData thirdPartyAuthData = new Gson().fromJson(body, ThirdPartyAuthResponse.class).data;
                        int errorCode = thirdPartyAuthData.errorCode;
                        // errorCode 0 means success; any other server value goes to onError with
                        // its ticket and description.
                        if (errorCode == 0) {
                            authResultCallback.onSuccess(thirdPartyAuthData.code, scope);
                            return;
                        } else {
                            authResultCallback.onError(errorCode, thirdPartyAuthData.ticket, thirdPartyAuthData.description);
                            return;
                        }
                    } catch (Exception e) {
                        authResultCallback.onError(-3, "", "network error");
                        return;
                    }
                }
                // Reached only when the HTTP call failed or returned no body; the transport
                // message becomes the description and the ticket is empty.
                authResultCallback.onError(-3, "", response.message);
            }
        });
    }

    /**
     * Asks the server to send a verification code for the ticket. Success means only that the HTTP
     * call succeeded with a body; that body is never read, so onSuccess always receives an empty
     * string.
     */
    public void sendVerificationCode(Activity activity, String ticket, SendCodeCallback sendCodeCallback) {
        if (PatchProxy.proxy(new Object[]{activity, ticket, sendCodeCallback}, this, redirector, false, 52281).isSupported) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect redirector;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, redirector, false, 52279).isSupported) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                Map<String, String> headers = new HashMap<>();
                map.put("mix_mode", "1");
                map.put("type", MixModeEncoder.encode(""));
                map.put("ticket", ticket);
                map.put("", "1128");
                map.put("is_open", "0");
                // referer travels in the headers map; the other values are form fields.
                headers.put("referer", "https://open.example");
                String url = getBaseUrl() + "/passport/open/send_code/";
                OpenHostResponse response = OpenHostClient.getInstance(activity.getApplicationContext()).post2(url, headers, map, true);
                if (response.isSuccessful() && response.body != null) {
                    sendCodeCallback.onSuccess("");
                    return;
                }
                // Any failure reports -3 with the transport message.
                sendCodeCallback.onError(-3, response.message);
            }
        });
    }

    /**
     * Fetches the app's auth data for the request by posting the ticket, the merged scope string
     * and the client key. It reports onSuccess with OpenAuthData, or onError with one of these
     * codes: the server statusCode when non-zero, -1 when the JSON parses to nothing or throws,
     * and -3 for transport failures, null bodies and a zero status without data.
     */
    public void requestAuthInfo(Context context, Authorization.Request request, AuthInfoCallback authInfoCallback) {
        if (PatchProxy.proxy(new Object[]{context, request, authInfoCallback}, this, redirector, false, 52280).isSupported) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect redirector;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, redirector, false, 52277).isSupported) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                String url = getBaseUrl() + "/aweme/v1/open/mobile/auth/";
                String fullUrl = url + "?app_name=aweme&aid=1128";
                HashMap<String, String> params = new HashMap<>();
                params.put("ticket", request.authTicket);
                // buildScopeString sends every requested group, required and optional, as one
                // list.
                params.put("scope", AuthHelper.buildScopeString(request));
                params.put("client_key", request.clientKey);
                params.put("sdk_version", "5.6.0");
                Context applicationContext = context.getApplicationContext();
                // The empty map is passed where sendVerificationCode passes its headers.
                OpenHostResponse response = OpenHostClient.getInstance(applicationContext).post2(fullUrl, map, params, false);
                // Fallback message for the final onError; it is replaced below when a successful
                // response has a null body.
                String errorMessage = response.message;
                if (response.isSuccessful() && response.body != null) {
                    String body = response.body.stringBody();
                    if (body != null) {
                        try {
                            OpenMoblieAuthResponse openMoblieAuthResponse = new Gson().fromJson(body, OpenMoblieAuthResponse.class);
                            if (openMoblieAuthResponse != null) {
                                int statusCode = openMoblieAuthResponse.statusCode;
                                if (statusCode == 0) {
                                    OpenAuthData openAuthData = openMoblieAuthResponse.openAuthData;
                                    if (openAuthData != null) {
                                        authInfoCallback.onSuccess(openAuthData);
                                        return;
                                    }
                                }
                                // A zero status without data is reported as -3, so onError never
                                // receives 0 from this path.
                                if (statusCode == 0) {
                                    statusCode = -3;
                                }
                                authInfoCallback.onError(statusCode, openMoblieAuthResponse.statusMsg);
                                return;
                            }
                            // Gson returns null for an empty JSON document; that case and parse
                            // exceptions both map to -1 with an empty message.
                            authInfoCallback.onError(-1, "");
                            return;
                        } catch (Exception e) {
                            AppLogger.e("AuthHelper", "requestAuthInfo fail:" + e.getMessage());
                            authInfoCallback.onError(-1, "");
                            return;
                        }
                    }
                    // A null body on a successful response becomes a -3 network error.
                    errorMessage = "network error";
                }
                authInfoCallback.onError(-3, errorMessage);
            }
        });
    }

    /**
     * Result of requestAuthInfo; onError codes are -1, -3 or a non-zero server status.
     */
    public interface AuthInfoCallback {
        void onError(int errorCode, String message);

        void onSuccess(OpenAuthData openAuthData);
    }

    /**
     * Result of authorizeOneTap; onError carries a server ticket that may be empty, and onSuccess
     * returns the code together with the scope that was sent.
     */
    public interface AuthResultCallback {
        void onError(int errorCode, String ticket, String description);

        void onSuccess(String code, String scope);
    }

    /**
     * Result of sendVerificationCode; onSuccess receives an empty string and onError receives -3.
     */
    public interface SendCodeCallback {
        void onError(int errorCode, String message);

        void onSuccess(String message);
    }
}
