/*
 * Static helpers for the system safe-browsing path. One group takes URLs apart with
 * android.net.Uri. Another wraps a downloaded body as an HTML WebResourceResponse. parseResult
 * turns a JSON reply into a SafeBrowsingResult and reports it to SccEventReporter.
 */
package com.bytedance.lynx.webview.cloudservice.sys.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.lynx.webview.cloudservice.SccEventReporter;
import com.bytedance.lynx.webview.cloudservice.sys.SafeBrowsingResult;
import com.bytedance.lynx.webview.internal.EventType;
import com.bytedance.lynx.webview.util.http.HttpResponse2;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;

// 系统安全检测工具类
public class SafeBrowsingUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public mutable static holding "scc_sdk".
     */
    public static String sdkName = "scc_sdk";

    static public String getScheme2(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 44249);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Uri.getScheme returns null for a relative reference, so "example.com/a" yields null,
        // just like an empty input.
        return uri.getScheme();
    }

    //判断是否是http或者https
    static public boolean isHttpUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 44250);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String scheme = getScheme2(url);
        if (scheme == null) {
            return false;
        }
        return scheme.equals("http") || scheme.equals("https");
    }

    static public String getHost2(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 44247);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return uri.getHost();
    }

    static public String getHostAndPath(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 44251);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return uri.getHost() + uri.getPath();
    }

    static public String trimTrailingSlash(String string) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect, true, 44252);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        // Removes at most one slash, so "a.com/b//" becomes "a.com/b/" and "/" becomes "".
        if (string.charAt(string.length() - 1) == '/') {
            return string.substring(0, string.length() - 1);
        }
        return string;
    }

    static public WebResourceResponse buildResponse(HttpResponse2 response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 44253);
        if (proxyResult.isSupported) {
            return (WebResourceResponse) proxyResult.result;
        }
        if (response == null) {
            return null;
        }
        // The body bytes are always served as text/html in UTF-8, whatever the response headers
        // say.
        return new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(response.body));
    }

    static public SafeBrowsingResult parseResult(String url, JSONObject ret) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, ret}, null, changeQuickRedirect, true, 44248);
        if (proxyResult.isSupported) {
            return (SafeBrowsingResult) proxyResult.result;
        }
        SafeBrowsingResult result = new SafeBrowsingResult();
        try {
            // The url and raw JSON are set first, but on any failure below this object is thrown
            // away.
            result.url = url;
            result.responseJson = ret;

            // -1 and "" are the defaults when "code" or "message" are missing.
            result.code = ret.optInt("code", -1);
            result.message = ret.optString("message", "");

            // getJSONObject throws when "data" is missing or not an object. The catch then returns
            // a fresh empty result and nothing is reported; a null ret ends the same way.
            JSONObject data = ret.getJSONObject("data");
            result.score = data.optInt("score", -1);
            result.label = data.optString("label", "");
            result.blockStyle = data.optString("block_style", "");

            // A block needs label "black" plus an empty or "forbid" block_style. For example,
            // "black" with no style blocks, "black" with "warn" does not, and "white" never does.
            result.shouldBlock = result.label.equals("black") && (TextUtils.isEmpty(result.blockStyle) || result.blockStyle.equals("forbid"));

            result.sccReason = ret.optString("scc_reason", "");
            result.sccPassedTime = ret.optInt("scc_passed_time", -1);
            result.sccLogId = ret.optString("scc_logid", "");

            // Only results that parsed fully are reported, under the
            // SCC_CLOUD_SERVICE_SYS_SAFEBROWSING event type.
            SccEventReporter.reportSafeBrowsingResult(EventType.SCC_CLOUD_SERVICE_SYS_SAFEBROWSING, result);
            return result;
        } catch (Exception e) {
            // 解析失败时返回空结果
            return new SafeBrowsingResult();
        }
    }
}
