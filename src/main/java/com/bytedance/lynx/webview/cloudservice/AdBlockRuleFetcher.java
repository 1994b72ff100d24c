/*
 * Fetches ad-block rules for one domain from a cloud endpoint and hands the raw reply to a
 * callback supplied by the caller. fetchAdBlockRules builds a JSON POST body from the domain plus
 * app and device identifiers read through TTWebContext. It sends the body through the shared
 * HttpClient. On either outcome it first delivers a string to the callback and then reports timing
 * through SccEventReporter. Each method first offers the call to PatchProxy and, when isSupported
 * is set, returns the proxied result instead of running its own body.
 */
package com.bytedance.lynx.webview.cloudservice;

import android.webkit.ValueCallback;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.lynx.webview.internal.EventType;
import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.util.HttpClient;
import com.bytedance.lynx.webview.util.http.HttpRequest2;
import com.bytedance.lynx.webview.util.http.HttpResponse2;
import com.bytedance.lynx.webview.util.http.HttpTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdBlockRuleFetcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void fetchAdBlockRules(String domain, ValueCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{domain, callback}, null, changeQuickRedirect, true, 44201).isSupported) {
            return;
        }
        try {
            // Captured before the request is built so the reported cost covers the whole round
            // trip; the anonymous callback closes over it, which is why it is final.
            final long startTime = System.currentTimeMillis();
            HttpRequest2 request = new HttpRequest2("https://scc.api.example/scc_sdk/adblock_rules/get");
            request.method = "POST";
            request.headers = new HashMap<>();
            request.headers.put("Content-Type", "application/json");
            request.timeout = 5000;
            JSONObject body = new JSONObject();
            body.put("domain", domain);
            // getAppIdCode yields -1 when there is no app context or app id, and the request is
            // still sent with that value.
            body.put("aid", getAppIdCode());
            // getDeviceId2 may return null, and org.json's put removes the key when given null, so
            // the body then carries no did field at all.
            body.put("did", getDeviceId2());
            body.put("device_platform", "android");
            request.body = body.toString();
            HttpTask task = new HttpTask();
            task.setCallback(new HttpResponse2.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(HttpResponse2 response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 44198).isSupported) {
                        return;
                    }
                    // The body bytes are decoded with the platform default charset, and the
                    // callback receives them before the timing report is sent.
                    callback.onReceiveValue(new String(response.body));
                    long endTime = System.currentTimeMillis();
                    SccEventReporter.reportHttpResponse(EventType.SCC_CLOUD_SERVICE_ADBLOCK, response, endTime - startTime, endTime - TTWebContext.getInstance().getAppStartTime());
                }

                @Override
                public void onFail(HttpResponse2 response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 44197).isSupported) {
                        return;
                    }
                    // Callers get the literal "request_fail" rather than an error object, so they
                    // can only tell it apart from a rule payload by its value.
                    callback.onReceiveValue("request_fail");
                    long endTime = System.currentTimeMillis();
                    // Both durations are measured when the callback runs: the first from
                    // startTime, the second from the app start time held by TTWebContext.
                    SccEventReporter.reportHttpResponse(EventType.SCC_CLOUD_SERVICE_ADBLOCK, response, endTime - startTime, endTime - TTWebContext.getInstance().getAppStartTime());
                }
            });
            HttpClient.getInstance().execute(request, task);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static int getAppIdCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 44200);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (TTWebContext.getAppContext() == null) {
            return -1;
        }
        String appId = TTWebContext.getAppContext().getAppInfo().getAppId();
        if (appId == null) {
            return -1;
        }
        // A non-numeric app id makes parseInt throw NumberFormatException, which is not a
        // JSONException and so propagates out of fetchAdBlockRules.
        int i = Integer.parseInt(appId);
        // Two ids are remapped before sending, 13 to 58 and 35 to 59; for example an app id of
        // "35" is sent as aid 59, while any other id passes through unchanged.
        if (i == 13) {
            i = 58;
        } else if (i == 35) {
            i = 59;
        }
        return i;
    }

    private static String getDeviceId2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 44199);
        if (result.isSupported) {
            return (String) result.result;
        }
        return TTWebContext.getAppContext() != null ? TTWebContext.getAppContext().getAppInfo().getDeviceId() : null;
    }
}
