/*
 * Checks URLs against a cloud scanning service and reports each outcome to the native glue layer,
 * keyed by request id. checkUrl and sendRequest first ask BlocklistManager whether the URL is
 * listed, and if so they answer "white" at once without a network call. Otherwise they POST a JSON
 * body and attach a UrlCheckCallback. The callback parses the reply, calls notifyCheckDone with
 * code, label, duration and reason, and then logs an event through SccEventReporter.
 * sendFireAndForget sends without any callback, and isWhitelistedUrl delegates to
 * HighRiskBlocklist.
 */
package com.bytedance.lynx.webview.cloudservice;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.glue.ISdkToGlue;
import com.bytedance.lynx.webview.internal.AppContext;
import com.bytedance.lynx.webview.internal.AppInfo;
import com.bytedance.lynx.webview.internal.EventType;
import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.util.HttpClient;
import com.bytedance.lynx.webview.util.LogUtils;
import com.bytedance.lynx.webview.util.http.HttpRequest2;
import com.bytedance.lynx.webview.util.http.HttpResponse2;
import com.bytedance.lynx.webview.util.http.HttpTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class UrlSafeBrowsingCloud {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static void notifyCheckDone(boolean success, int code, String label, long requestId, long duration, String reason) {
        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Integer(code), label, new Long(requestId), new Long(duration), reason}, null, changeQuickRedirect, true, 44211).isSupported) {
            return;
        }
        // Results are dropped silently when the SDK is not initialized or no glue bridge exists,
        // so a check can finish without the glue layer being told.
        if (TTWebSdk.isWebSdkInit()) {
            ISdkToGlue glueWrapper = TTWebContext.getInstance().getGlueManager().getSdkToGlue();
            if (glueWrapper != null) {
                glueWrapper.onUrlCheckDone(success, code, label, requestId, duration, reason);
            }
        }
    }

    /**
     * Receives the scan reply for one request id and turns it into notifyCheckDone arguments.
     * startedAt is taken at construction, so duration runs from attaching the callback to the
     * reply. finishedAt starts equal to startedAt, so duration reads 0 until a reply arrives.
     */
    private static class UrlCheckCallback implements HttpResponse2.Callback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long finishedAt;
        private long requestId;
        private long startedAt;

        UrlCheckCallback(long requestId) {
            this.requestId = requestId;
            this.startedAt = System.currentTimeMillis();
            this.finishedAt = this.startedAt;
        }

        private long getDuration() {
            return this.finishedAt - this.startedAt;
        }

        private String getHeader(HttpResponse2 response, String name, String name2) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{response, name, name2}, this, changeQuickRedirect, false, 44203);
            if (result.isSupported) {
                return (String) result.result;
            }
            if (response == null || response.headers == null || response.headers.isEmpty()) {
                return null;
            }
            // Tries the first spelling and then the second, so a map keyed case-sensitively still
            // finds either "X-Tt-Logid" or "x-tt-logid"; only the first value is returned.
            List<String> values = response.headers.get(name);
            if (values == null || values.isEmpty()) {
                values = response.headers.get(name2);
            }
            if (values == null || values.isEmpty()) {
                return null;
            }
            return values.get(0);
        }

        @Override
        public void onSuccess(HttpResponse2 response) {
            // The defaults stand when parsing stops partway. A body with a valid code but no data
            // object yields that code with label "error" and an empty reason. An unparsable body
            // yields code -2. In both cases onSuccess still notifies with success true.
            String label = "error";
            String reason = "";
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 44204).isSupported) {
                return;
            }
            int resultCode = -2;
            this.finishedAt = System.currentTimeMillis();
            try {
                JSONObject resJson = new JSONObject(new String(response.body));
                resultCode = resJson.optInt("code", -2);
                JSONObject resultData = resJson.getJSONObject("data");
                label = resultData.optString("label", "");
                String logId = getHeader(response, "X-Tt-Logid", "x-tt-logid");
                // The log id is written into the data object, so reason is the server's data JSON
                // plus scc_logid, which is empty when the header is absent.
                resultData.put("scc_logid", logId == null ? "" : logId);
                reason = resultData.toString();
            } catch (Exception e) {
                LogUtils.error("cloudservice", "onSuccess, get response json error");
            }
            // finishedAt was set before parsing, so the reported duration covers the wait for the
            // reply but not the JSON work.
            UrlSafeBrowsingCloud.notifyCheckDone(true, resultCode, label, this.requestId, getDuration(), reason);
            SccEventReporter.reportHttpResponse(EventType.SCC_CLOUD_SERVICE_SAFEBROWSING, response, getDuration(), this.finishedAt - TTWebContext.getInstance().getAppStartTime());
        }

        @Override
        public void onFail(HttpResponse2 response) {
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 44202).isSupported) {
                return;
            }
            this.finishedAt = System.currentTimeMillis();
            LogUtils.error("cloudservice", "onFail");
            // 1005 is kept when the body is missing, is not JSON or lacks code; a null body throws
            // inside the try and is caught there.
            int statusCode = 1005;
            try {
                statusCode = new JSONObject(new String(response.body)).optInt("code", 1005);
            } catch (Exception e) {
                LogUtils.error("cloudservice", "onFail, get response json error");
            }
            // Every failure is labelled "timeout" with success false, whatever its cause; only the
            // code varies.
            UrlSafeBrowsingCloud.notifyCheckDone(false, statusCode, "timeout", this.requestId, getDuration(), "");
            SccEventReporter.reportHttpResponse(EventType.SCC_CLOUD_SERVICE_SAFEBROWSING, response, getDuration(), this.finishedAt - TTWebContext.getInstance().getAppStartTime());
        }
    }

    public static class UrlCheckParams {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static String buildRequestBody(String url, AppInfo appInfo, String sourceContext) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{url, appInfo, sourceContext}, null, changeQuickRedirect, true, 44205);
            if (result.isSupported) {
                return (String) result.result;
            }
            JSONObject jsonParam = new JSONObject();
            try {
                long aid = TTWebContext.getAid();
                // A negative aid from TTWebContext falls back to the app id, remapped the same way
                // AdBlockRuleFetcher does it: 13 becomes 58 and 35 becomes 59.
                if (aid < 0) {
                    aid = Long.parseLong(appInfo.getAppId());
                    if (aid == 13) {
                        aid = 58;
                    } else {
                        if (aid == 35) {
                            aid = 59;
                        }
                    }
                }
                jsonParam.put("aid", aid);
                jsonParam.put("device_platform", "android");
                jsonParam.put("did", appInfo.getDeviceId());
                jsonParam.put("ts", System.currentTimeMillis());
                jsonParam.put("url", url);
                UrlSafeBrowsingCloud.appendCommonParams(jsonParam, sourceContext);
                jsonParam.put("sign", "");
            } catch (Exception e) {
                // A failure is only logged, and the keys already put remain in the returned JSON;
                // a non-numeric app id fails before any put and returns "{}".
                LogUtils.error("cloudservice", "generate params error");
            }
            return jsonParam.toString();
        }
    }

    private static void appendCommonParams(JSONObject body, String sourceContext) {
        // A null body is skipped, so sendRequest can pass a missing body without checking it;
        // otherwise the body is modified in place.
        if (PatchProxy.proxy(new Object[]{body, sourceContext}, null, changeQuickRedirect, true, 44214).isSupported || body == null) {
            return;
        }
        try {
            body.put("sdk_scc_version", TTWebContext.getSdkSccVersion());
            body.put("app_version_code", TTWebContext.getAppVersionCode());
            body.put("source_context", sourceContext);
        } catch (Exception e) {
        }
    }

    private static void reportUrlCheckError(long requestId) {
        if (!PatchProxy.proxy(new Object[]{new Long(requestId)}, null, changeQuickRedirect, true, 44206).isSupported) {
            // -1 as both code and duration marks a check that never reached the network.
            notifyCheckDone(false, -1, "error", requestId, -1, "");
        }
    }

    public static void checkUrl(long requestId, String url) {
        if (!PatchProxy.proxy(new Object[]{new Long(requestId), url}, null, changeQuickRedirect, true, 44209).isSupported) {
            AppContext appContext = TTWebContext.getAppContext();
            if (appContext == null) {
                // Without an app context or app info no aid or did can be built, so the check ends
                // as an error instead.
                reportUrlCheckError(requestId);
                return;
            }
            AppInfo appInfo = appContext.getAppInfo();
            if (appInfo == null) {
                reportUrlCheckError(requestId);
            } else if (BlocklistManager.isBlocked(url)) {
                // A URL that BlocklistManager reports as listed is answered at once with success,
                // code 0, label "white" and zero duration, skipping the network; for app id "42"
                // the reason field reads "host_whitelist_42".
                notifyCheckDone(true, 0, "white", requestId, 0, "{\"label\": \"white\", \"reason\": \"host_whitelist_" + appInfo.getAppId() + "\"}");
            } else {
                HttpRequest2 request = new HttpRequest2("https://scc.api.example/scc_sdk/url_scan_v2");
                request.method = "POST";
                request.headers = new HashMap<>();
                request.headers.put("Content-Type", "application/json");
                request.timeout = 2000;
                request.body = UrlCheckParams.buildRequestBody(url, appInfo, "sdk");
                HttpTask task = new HttpTask();
                task.setCallback(new UrlCheckCallback(requestId));
                HttpClient.getInstance().execute(request, task, true);
            }
        }
    }

    public static void sendRequest(String requestUrl, long requestId, JSONObject params, JSONObject data) {
        // Nothing happens when requestUrl is empty, not even a notification; params must be
        // non-null because it is dereferenced next.
        if (!PatchProxy.proxy(new Object[]{requestUrl, new Long(requestId), params, data}, null, changeQuickRedirect, true, 44210).isSupported && !TextUtils.isEmpty(requestUrl)) {
            JSONObject body = params.optJSONObject("body");
            if (body != null) {
                String urlToCheck = body.optString("url", "");
                // The local shortcut applies only when the endpoint contains "scan" and the body's
                // url passes BlocklistManager; a body without a url is checked as "".
                if (requestUrl.contains("scan") && BlocklistManager.isBlocked(urlToCheck)) {
                    AppContext appContext = TTWebContext.getAppContext();
                    AppInfo appInfo = appContext != null ? appContext.getAppInfo() : null;
                    if (appInfo == null) {
                        reportUrlCheckError(requestId);
                        return;
                    }
                    notifyCheckDone(true, 0, "white", requestId, 0, "{\"label\": \"white\", \"reason\": \"host_whitelist_" + appInfo.getAppId() + "\"}");
                    return;
                }
            }
            HttpRequest2 request = new HttpRequest2(requestUrl);
            request.method = params.optString("method", "POST");
            // Defaults to 2000 here, while sendFireAndForget defaults to 5000.
            request.timeout = params.optInt("timeout", 2000);
            request.headers = new HashMap<>();
            JSONObject header = params.optJSONObject("header");
            String key;
            // A supplied header object replaces the default entirely, so Content-Type is set only
            // if the caller includes it.
            if (header == null) {
                request.headers.put("Content-Type", "application/json");
            } else {
                Iterator<String> keys = header.keys();
                while (keys.hasNext()) {
                    key = keys.next();
                    request.headers.put(key, header.optString(key, ""));
                }
            }
            // Adds sdk_scc_version, app_version_code and source_context "native" to the caller's
            // body before serializing; a null body is sent as an empty string.
            appendCommonParams(body, "native");
            request.body = body != null ? body.toString() : "";
            HttpTask task = new HttpTask();
            task.setCallback(new UrlCheckCallback(requestId));
            HttpClient.getInstance().execute(request, task, true);
        }
    }

    public static void sendFireAndForget(String requestUrl, JSONObject params) {
        if (!PatchProxy.proxy(new Object[]{requestUrl, params}, null, changeQuickRedirect, true, 44207).isSupported && !TextUtils.isEmpty(requestUrl)) {
            HttpRequest2 request = new HttpRequest2(requestUrl);
            request.method = params.optString("method", "POST");
            request.timeout = params.optInt("timeout", 5000);
            request.headers = new HashMap<>();
            JSONObject header = params.optJSONObject("header");
            String key;
            if (header == null) {
                request.headers.put("Content-Type", "application/json");
            } else {
                Iterator<String> keys = header.keys();
                while (keys.hasNext()) {
                    key = keys.next();
                    request.headers.put(key, header.optString(key, ""));
                }
            }
            JSONObject body = params.optJSONObject("body");
            request.body = body != null ? body.toString() : "";
            // With a null task no reply is delivered; unlike sendRequest, no common params are
            // added and no blocklist shortcut is taken.
            HttpClient.getInstance().execute(request, null, true);
        }
    }

    public static boolean isWhitelistedUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 44212);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns true only when the high-risk filter is enabled, loaded and matches the host
        // under mode 0; a monitor-mode hit returns false.
        return HighRiskBlocklist.getInstance().isBlocked(url);
    }
}
