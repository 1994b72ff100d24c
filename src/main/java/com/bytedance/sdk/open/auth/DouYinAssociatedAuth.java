/*
 * Holds one authorization request and finishes its flow. fetchAuthInfo loads the app's auth data
 * through an AuthHelper that is created once and reused. cancelAuth answers the caller with a
 * cancelled response, logs result and refuse events, then tells AuthCallback the flow is finished.
 * authData is a public field filled in from outside; the reports read its client name, type and
 * scopes, and fall back to empty values while it is null. Each report builds its parameters inside
 * an EventConfigurer passed to LoginEventReporter, wrapped in a try that only logs exceptions.
 */
package com.bytedance.sdk.open.auth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.image.EventReporter;
import com.bytedance.sdk.open.aweme.utils.AppLogger;
import com.bytedance.sdk.open.aweme.utils.ComponentUtils;
import com.bytedance.sdk.open.douyin.R;
import com.bytedance.sdk.open.douyin.auth.entity.OpenAuthData;

import java.util.ArrayList;
import java.util.List;

public class DouYinAssociatedAuth {

    public static ChangeQuickRedirect redirector;

    public AuthHelper authHelper;
    /**
     * Read by reportResult and reportRefuse for the client name, client type and all scopes.
     */
    public OpenAuthData authData;
    public Authorization.Request request;
    private final AuthCallback callback;

    public DouYinAssociatedAuth(Authorization.Request request, AuthCallback authCallback) {
        this.request = request;
        this.callback = authCallback;
    }

    /**
     * Logs the trigger event with the enter_from extra, panel_type half for a dialog request and
     * full otherwise, and is_skip_all fixed at 0.
     */
    public void reportTrigger() {
        if (PatchProxy.proxy(new Object[0], this, redirector, false, 52296).isSupported) {
            return;
        }
        try {
            // A request without extras reports an empty enter_from; a null request throws inside
            // the try and is only logged.
            String enterFrom = request.extras != null ? request.extras.getString("enter_from") : "";
            LoginEventReporter.reportLogin("aweme_auth_trigger", new LoginEventReporter.EventConfigurer() {
                public static ChangeQuickRedirect redirector;

                @Override
                public void configure(EventReporter.EventParams eventParams) {
                    if (PatchProxy.proxy(new Object[]{eventParams}, this, redirector, false, 52292).isSupported) {
                        return;
                    }
                    eventParams.put("enter_from", enterFrom).put("client_key", request.clientKey).put("is_skip_all", 0).put("auth_source", "external_tel").put("client_app_type", 1).put("panel_type", request.isThridAuthDialog ? "half" : "full");
                }
            });
        } catch (Exception e) {
            AppLogger.e("BaseDouYinAssociatedAuth", e.getMessage());
        }
    }

    /**
     * Cancels the flow with errorCode -2 and the localized cancel message, copying the request
     * state so the caller can match the reply. The steps run in order: return the response to the
     * caller, log result and refuse with the chosen scopes joined by commas, then call onFinish.
     * onFinish runs even when sendResult returns false.
     */
    public void cancelAuth(Activity activity, List<String> list) {
        if (PatchProxy.proxy(new Object[]{activity, list}, this, redirector, false, 52297).isSupported) {
            return;
        }
        Authorization.Response response = new Authorization.Response();
        response.errorCode = -2;
        response.errorMsg = activity.getString(R.string.auth_cancelled);
        Authorization.Request request = this.request;
        if (request != null) {
            response.state = request.state;
        }
        String selectedScopes = AuthHelper.joinWithComma(list);
        sendResult(this.request, response, activity);
        reportResult(response, selectedScopes);
        reportRefuse(selectedScopes);
        this.callback.onFinish();
    }

    public void fetchAuthInfo(Context context, AuthHelper.AuthInfoCallback authInfoCallback) {
        if (PatchProxy.proxy(new Object[]{context, authInfoCallback}, this, redirector, false, 52294).isSupported) {
            return;
        }
        // Lazy creation keeps one AuthHelper for all later calls on this object.
        if (this.authHelper == null) {
            this.authHelper = new AuthHelper();
        }
        this.authHelper.requestAuthInfo(context, this.request, authInfoCallback);
    }

    /**
     * Logs the result event. auth_info_all and auth_info_show both get every normal and sensitive
     * scope of authData, auth_info_select gets the chosen scopes (empty when null), and status is
     * 1 only for a successful response.
     */
    public void reportResult(Authorization.Response response, String selectedScopes) {
        if (PatchProxy.proxy(new Object[]{response, selectedScopes}, this, redirector, false, 52298).isSupported) {
            return;
        }
        try {
            String enterFrom = this.request.extras != null ? this.request.extras.getString("enter_from") : "";
            String clientName = this.authData != null ? this.authData.clientName : "";
            int clientType = this.authData != null ? this.authData.clientType : 0;
            ArrayList<String> scopes = new ArrayList<>();
            if (this.authData != null) {
                if (this.authData.normalScopes != null) {
                    scopes.addAll(this.authData.normalScopes);
                }
                if (this.authData.sensitiveScopes != null) {
                    scopes.addAll(this.authData.sensitiveScopes);
                }
            }
            // Example: normal scopes [a] and sensitive scopes [b] give "a,b".
            final String allScopes = AuthHelper.joinWithComma(scopes);
            LoginEventReporter.reportLogin("aweme_auth_result", new LoginEventReporter.EventConfigurer() {

                public static ChangeQuickRedirect redirector;

                @Override
                public void configure(EventReporter.EventParams eventParams) {
                    if (PatchProxy.proxy(new Object[]{eventParams}, this, redirector, false, 52290).isSupported) {
                        return;
                    }
                    EventReporter.EventParams params = eventParams.put("enter_from", enterFrom).put("client_key", request.clientKey).put("client_name", clientName).put("auth_info_all", allScopes).put("auth_info_show", allScopes);
                    String selected = selectedScopes;
                    if (selected == null) {
                        selected = "";
                    }
                    params.put("auth_info_select", selected).put("is_new_process", 0).put("refuse_type", "exit").put("error_code", Integer.valueOf(response.errorCode)).put("status", Integer.valueOf(response.isSuccess() ? 1 : 0)).put("panel_type", request.isThridAuthDialog ? "half" : "full").put("is_skip_all", 0);
                }
            });
        } catch (Exception e) {
            AppLogger.e("BaseDouYinAssociatedAuth", e.getMessage());
        }
    }

    /**
     * Logs the refuse event with the same scope fields as reportResult but without error code or
     * status; refuse_type is always exit.
     */
    public void reportRefuse(String selectedScopes) {
        if (PatchProxy.proxy(new Object[]{selectedScopes}, this, redirector, false, 52293).isSupported) {
            return;
        }
        try {
            String enterFrom = this.request.extras != null ? this.request.extras.getString("enter_from") : "";
            String clientName = this.authData != null ? this.authData.clientName : "";
            ArrayList<String> scopes = new ArrayList<>();
            if (this.authData != null) {
                if (this.authData.normalScopes != null) {
                    scopes.addAll(this.authData.normalScopes);
                }
                if (this.authData.sensitiveScopes != null) {
                    scopes.addAll(this.authData.sensitiveScopes);
                }
            }
            final String allScopes = AuthHelper.joinWithComma(scopes);
            LoginEventReporter.reportLogin("aweme_auth_refuse", new LoginEventReporter.EventConfigurer() {
                public static ChangeQuickRedirect redirector;

                @Override
                public void configure(EventReporter.EventParams eventParams) {
                    if (PatchProxy.proxy(new Object[]{eventParams}, this, redirector, false, 52291).isSupported) {
                        return;
                    }
                    eventParams.put("enter_from", enterFrom).put("client_key", request.clientKey).put("client_name", clientName).put("auth_info_all", allScopes).put("auth_info_show", allScopes).put("auth_info_select", selectedScopes).put("is_new_process", 0).put("refuse_type", "exit").put("panel_type", request.isThridAuthDialog ? "half" : "full");
                }
            });
        } catch (Exception e) {
            AppLogger.e("BaseDouYinAssociatedAuth", e.getMessage());
        }
    }

    /**
     * Returns the response to the caller's entry Activity and reports whether that Activity could
     * be started. It returns false without sending when the request is null, the caller package or
     * entry is empty, or the response fails checkArgs.
     */
    public boolean sendResult(Authorization.Request request, Authorization.Response response, Activity activity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{request, response, activity}, this, redirector, false, 52295);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        if (request == null) {
            AppLogger.w("BaseDouYinAssociatedAuth", "sendResult fail: originRequest is null");
            return false;
        }
        String callerPackage = request.getCallerPackage();
        String callerLocalEntry = request.callerLocalEntry;
        if (TextUtils.isEmpty(callerPackage) || TextUtils.isEmpty(callerLocalEntry)) {
            AppLogger.w("BaseDouYinAssociatedAuth", "sendResult fail: openPackageName or openLocal Empty, $openPackageName ; $openLocal");
            return false;
        }
        if (!response.checkArgs()) {
            AppLogger.w("BaseDouYinAssociatedAuth", "sendResult fail: resp checkArgs fail");
            return false;
        }
        Bundle bundle = new Bundle();
        // Extras are created if absent so the host-app marker can be added before the response is
        // written into the bundle.
        if (response.extras == null) {
            response.extras = new Bundle();
        }
        response.extras.putString("aweme_auth_host_app", "MobileAuth");
        response.toBundle(bundle);
        String packageName = activity.getPackageName();
        String className = TextUtils.isEmpty(request.callerLocalEntry) ? ComponentUtils.buildComponentName(packageName, callerLocalEntry) : request.callerLocalEntry;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        intent.putExtras(bundle);
        // CLEAR_TOP with SINGLE_TOP makes an existing instance of the target receive the intent
        // through onNewIntent instead of a new instance starting on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
