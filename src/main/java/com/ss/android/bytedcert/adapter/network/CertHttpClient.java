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
     * When a patch is installed here and its proxy reports support, each method returns the
     * proxy's result instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private static NetService getNetService() {
        //服务api根据baseUrl生成服务实现类实例
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 60426);
        if (proxy.isSupported) {
            return (NetService) proxy.result;
        }
        return d_2.a(UrlConstant.getBaseUrl(), NetService.class);
    }

    /**
     * A URL not starting with "http" (which also covers "https") is treated as relative and goes
     * through the default base URL. An absolute URL gets a service built on its own base URL. str
     * must be non-null.
     */
    private static NetService getNetServiceFor(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, 60425);
        if (proxy.isSupported) {
            return (NetService) proxy.result;
        }
        if (!str.startsWith("http")) {
            return getNetService();
        }
        UrlParser urlParser = new UrlParser(str);
        urlParser.parse();
        return d_2.a(urlParser.getBaseUrl(), NetService.class);
    }

    /**
     * Yields null only for a null call. Every public caller turns that null into the literal
     * "request error" string instead of throwing.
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

    public static String doGet2(String str, Map<String, String> map, Map<String, String> map2, Object obj) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, map, map2, obj}, null, patchRedirect, true, 60431);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // doGet takes the parameter map before the header list, while doPost takes the headers
        // first; keep each argument order as written.
        aa executeCall = executeCall(getNetServiceFor(str).doGet(true, str, map2, toHeaderList(map), obj));
        return executeCall == null ? "request error" : (String) executeCall.e();
    }

    public static String doPost2(String str, Map<String, String> map, Map<String, String> map2, Object obj) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, map, map2, obj}, null, patchRedirect, true, 60429);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        aa executeCall = executeCall(getNetServiceFor(str).doPost(true, str, toHeaderList(map), map2, obj));
        return executeCall == null ? "request error" : (String) executeCall.e();
    }

    public static String postBody2(String str, Map<String, String> map, String str2, Object obj) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, map, str2, obj}, null, patchRedirect, true, 60427);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        aa executeCall = executeCall(getNetServiceFor(str).postBody(true, str, toHeaderList(map), new i(str2), obj));
        return executeCall == null ? "request error" : (String) executeCall.e();
    }

    public static String postMultiPart2(int i, String str, Map<String, String> map, Map<String, String> map2, Map<String, Pair<String, byte[]>> map3) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i), str, map, map2, map3}, null, patchRedirect, true, 60428);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        HashMap<String, h> hashMap = new HashMap<>();
        // map2 must be non-null. Text fields with an empty key or value are dropped silently.
        for (Entry<String, String> next : map2.entrySet()) {
            String str2 = next.getKey();
            String str3 = next.getValue();
            if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str3)) {
                hashMap.put(str2, new i(str3));
            }
        }
        if (map3 != null && map3.size() != 0) {
            // File parts need a non-empty pair.first and non-null bytes, and all are sent as
            // application/octet-stream. They are added after the text fields, so a file with the
            // same key replaces that field.
            for (Entry<String, Pair<String, byte[]>> next2 : map3.entrySet()) {
                String str4 = next2.getKey();
                Pair pair = next2.getValue();
                if (!TextUtils.isEmpty(str4) && pair != null) {
                    String str5 = (String) pair.first;
                    byte[] bArr = (byte[]) pair.second;
                    if (!TextUtils.isEmpty(str5) && bArr != null) {
                        hashMap.put(str4, new TypedByteArray("application/octet-stream", bArr, str5));
                    }
                }
            }
        }
        // Unlike the other requests, this one always uses the default base URL, even when str is
        // absolute.
        aa executeCall = executeCall(getNetService().postMultiPart(true, i, str, null, hashMap, toHeaderList(map)));
        return executeCall == null ? "request error" : (String) executeCall.e();
    }

    /**
     * Never returns null: a null or empty map gives an empty list. Null entries are skipped, but
     * null keys or values are passed through.
     */
    private static List<com.bytedance.retrofit2.b.b_2> toHeaderList(Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, null, patchRedirect, true, 60430);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<com.bytedance.retrofit2.b.b_2> arrayList = new ArrayList<>();
        if (map != null && !map.isEmpty()) {
            for (Entry<String, String> next : map.entrySet()) {
                if (next != null) {
                    arrayList.add(new com.bytedance.retrofit2.b.b_2(next.getKey(), next.getValue()));
                }
            }
        }
        return arrayList;
    }
}
