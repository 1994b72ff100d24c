/*
 * Sends HTTP requests that return a string response: GET, form POST, raw-body POST and multipart
 * POST, each through a NetService instance. Each public method builds a header list with
 * toHeaderList, gets a NetService from getNetServiceFor or getNetService, passes the resulting
 * call to executeCall, and turns a null result into the literal "request error". Every method
 * first calls PatchProxy.proxy with its own numeric id. When that result reports isSupported, its
 * value is returned and the method body is skipped.
 */
package com.ss.android.bytedcert.adapter.network;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.h;
import com.bytedance.retrofit2.mime.i;
import com.bytedance.ttnet.g.d_2;
import com.ss.android.cert.manager.constants.UrlConstant;
import com.ss.android.cert.manager.model.response.UrlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class CertHttpClient {

    /**
     * Every method in the class passes this as the redirect argument to PatchProxy.proxy, and the
     * class never assigns it.
     */
    public static ChangeQuickRedirect patchRedirect;

    private static NetService getNetService() {
        //服务api根据baseUrl生成服务实现类实例
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 60426);
        if (proxy.isSupported) {
            return (NetService) proxy.result;
        }
        // Relative URLs passed to getNetServiceFor also end up here, so they are resolved against
        // UrlConstant.getBaseUrl() rather than against a base taken from the URL itself.
        return d_2.a(UrlConstant.getBaseUrl(), NetService.class);
    }

    /**
     * A URL not starting with "http" (which also covers "https") is treated as relative and goes
     * through the default base URL. An absolute URL gets a service built on its own base URL. url
     * must be non-null.
     */
    private static NetService getNetServiceFor(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 60425);
        if (proxy.isSupported) {
            return (NetService) proxy.result;
        }
        if (!url.startsWith("http")) {
            return getNetService();
        }
        // Only the parsed base URL is used to pick the service; the full url is still handed to
        // each request method unchanged.
        UrlParser urlParser = new UrlParser(url);
        urlParser.parse();
        return d_2.a(urlParser.getBaseUrl(), NetService.class);
    }

    /**
     * The body returns null only when call is null, and the public methods map that null to
     * "request error". Exceptions from call.a() are not caught and propagate through the throws
     * clause.
     */
    private static aa<String> executeCall(b_2<String> call) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{call}, null, patchRedirect, true, 60424);
        if (proxy.isSupported) {
            return (aa) proxy.result;
        }
        if (call != null) {
            return call.a();
        }
        return null;
    }

    /**
     * A null or empty headers map sends no headers. The value of response.e() is cast to String,
     * so a non-String value throws ClassCastException.
     */
    public static String doGet2(String url, Map<String, String> headers, Map<String, String> params, Object ttnetPriority) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, headers, params, ttnetPriority}, null, patchRedirect, true, 60431);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The argument order differs from doPost2: here params come before the header list.
        aa response = executeCall(getNetServiceFor(url).doGet(true, url, params, toHeaderList(headers), ttnetPriority));
        return response == null ? "request error" : (String) response.e();
    }

    public static String doPost2(String url, Map<String, String> headers, Map<String, String> params, Object ttnetPriority) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, headers, params, ttnetPriority}, null, patchRedirect, true, 60429);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        aa response = executeCall(getNetServiceFor(url).doPost(true, url, toHeaderList(headers), params, ttnetPriority));
        return response == null ? "request error" : (String) response.e();
    }

    public static String postBody2(String url, Map<String, String> headers, String body, Object ttnetPriority) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, headers, body, ttnetPriority}, null, patchRedirect, true, 60427);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        aa response = executeCall(getNetServiceFor(url).postBody(true, url, toHeaderList(headers), new i(body), ttnetPriority));
        return response == null ? "request error" : (String) response.e();
    }

    /**
     * type is passed to postMultiPart unchanged. Example: fields {"name":"a", "note":""} and files
     * {"img": ("face.jpg", bytes)} give two parts, name and img; note is dropped because its value
     * is empty.
     */
    public static String postMultiPart2(int type, String url, Map<String, String> headers, Map<String, String> fields, Map<String, Pair<String, byte[]>> files) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(type), url, headers, fields, files}, null, patchRedirect, true, 60428);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        HashMap<String, h> parts = new HashMap<>();
        // fields must be non-null. Text fields with an empty key or value are dropped silently.
        for (Entry<String, String> field : fields.entrySet()) {
            String key = field.getKey();
            String value = field.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                parts.put(key, new i(value));
            }
        }
        // A null or empty files map sends only the text fields. A file entry is kept only when its
        // key, its Pair, the name in pair.first and the bytes in pair.second are all present. It
        // is then sent as application/octet-stream under that file name.
        if (files != null && files.size() != 0) {
            for (Entry<String, Pair<String, byte[]>> file : files.entrySet()) {
                String fileKey = file.getKey();
                Pair<String, byte[]> pair = file.getValue();
                if (!TextUtils.isEmpty(fileKey) && pair != null) {
                    String fileName = pair.first;
                    byte[] bytes = pair.second;
                    if (!TextUtils.isEmpty(fileName) && bytes != null) {
                        // Files are added after fields in the same map, so a file whose key equals
                        // a field key replaces that field's part.
                        parts.put(fileKey, new TypedByteArray("application/octet-stream", bytes, fileName));
                    }
                }
            }
        }
        // Unlike the other requests, this one always uses the default base URL, even when url is
        // absolute.
        aa response = executeCall(getNetService().postMultiPart(true, type, url, null, parts, toHeaderList(headers)));
        return response == null ? "request error" : (String) response.e();
    }

    /**
     * Never returns null: a null or empty map gives an empty list, and null entries are skipped.
     * Keys and values are passed as they are, null values included, in the map's iteration order.
     */
    private static List<com.bytedance.retrofit2.b.b_2> toHeaderList(Map<String, String> headers) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{headers}, null, patchRedirect, true, 60430);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<com.bytedance.retrofit2.b.b_2> headerList = new ArrayList<>();
        if (headers != null && !headers.isEmpty()) {
            for (Entry<String, String> entry : headers.entrySet()) {
                if (entry != null) {
                    headerList.add(new com.bytedance.retrofit2.b.b_2(entry.getKey(), entry.getValue()));
                }
            }
        }
        return headerList;
    }
}
