package com.bytedance.lynx.webview.cloudservice.sys;

import com.bytedance.lynx.webview.cloudservice.UrlSafeBrowsingCloud;
import com.bytedance.lynx.webview.cloudservice.sys.util.SafeBrowsingUtils;
import com.bytedance.lynx.webview.internal.AppContext;
import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.util.HttpClient;
import com.bytedance.lynx.webview.util.LogUtils;
import com.bytedance.lynx.webview.util.http.HttpRequest2;
import com.bytedance.lynx.webview.util.http.HttpResponse2;
import com.bytedance.lynx.webview.util.http.HttpTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Safe browsing for pages in the system WebView: the url-scan service's verdict on each checked
 * http(s) url (asked once per url, in the background) is kept here; the user may let a blocked url
 * through.
 */
public class SafeBrowsingChecker {
    private final Map<String, SafeBrowsingResult> verdicts = new ConcurrentHashMap<>();
    private final Set<String> allowed = ConcurrentHashMap.newKeySet();

    public SafeBrowsingResult createResult() {
        return new SafeBrowsingResult();
    }

    /**
     * Asks the service (SafeBrowsingHelper.getService()) for the url's verdict unless one is kept;
     * a failed request keeps nothing, so the url is asked again on its next check.
     */
    public void checkUrl(String url) {
        if (!SafeBrowsingUtils.isHttpUrl(url) || verdicts.containsKey(url)) {
            return;
        }
        AppContext appContext = TTWebContext.getAppContext();
        HttpRequest2 request = new HttpRequest2(SafeBrowsingHelper.getService().getSafeBrowsingUrl());
        request.method = "POST";
        request.headers = new HashMap<>();
        request.headers.put("Content-Type", "application/json");
        request.timeout = 2000;
        request.body = UrlSafeBrowsingCloud.UrlCheckParams.buildRequestBody(url,
                appContext == null ? null : appContext.getAppInfo(), "sys");
        HttpTask task = new HttpTask();
        task.setCallback(new HttpResponse2.Callback() {
            @Override
            public void onSuccess(HttpResponse2 response) {
                try {
                    verdicts.put(url, SafeBrowsingUtils.parseResult(url, new JSONObject(new String(response.body))));
                } catch (Exception e) {
                    LogUtils.error("cloudservice", "safe browsing answer is no json: " + url);
                }
            }

            @Override
            public void onFail(HttpResponse2 response) {
                LogUtils.error("cloudservice", "safe browsing check failed: " + url + " " + response.errorMsg);
            }
        });
        HttpClient.getInstance().execute(request, task, true);
    }

    /**
     * Copies the url's kept verdict into result; true when the verdict blocks the url and the user
     * has not let it through.
     */
    public boolean queryResult(String url, SafeBrowsingResult result) {
        SafeBrowsingResult verdict = url == null ? null : verdicts.get(url);
        if (verdict == null) {
            return false;
        }
        result.url = verdict.url;
        result.responseJson = verdict.responseJson;
        result.code = verdict.code;
        result.message = verdict.message;
        result.score = verdict.score;
        result.label = verdict.label;
        result.blockStyle = verdict.blockStyle;
        result.shouldBlock = verdict.shouldBlock;
        result.sccReason = verdict.sccReason;
        result.sccPassedTime = verdict.sccPassedTime;
        result.sccLogId = verdict.sccLogId;
        return verdict.shouldBlock && !allowed.contains(url);
    }

    public void allowUrl(String url) {
        allowed.add(url);
    }
}
