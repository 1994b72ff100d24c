/*
 * Implements i_2 with GET, form POST and multipart file POST calls made through INetworkApi, each
 * wrapped into an h. Each public a overload calls a private request method. That method splits the
 * url with l.a, gets an INetworkApi for the base part via d_2.a, turns g headers into b_2 headers
 * and sends the call. parseResponse then copies the url, status, headers and response.e() into an
 * h. A url for which j.a is true, or a missing INetworkApi, yields null all the way back. Every
 * method first asks PatchProxy and, if that reports the call as supported, returns its result
 * instead.
 */
package com.ss.android.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.j;
import com.bytedance.frameworks.baselib.network.http.e_2;
import com.bytedance.frameworks.baselib.network.http.util.l;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.b.b_2;
import com.bytedance.retrofit2.mime.f_2;
import com.bytedance.retrofit2.mime.i;
import com.bytedance.sdk.account.i_2;
import com.bytedance.ttnet.INetworkApi;
import com.bytedance.ttnet.g.d_2;
import com.ss.android.g;
import com.ss.android.h;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NetworkAdapter implements i_2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null when the response is null. When response.a() is null, the url stays "" and the
     * status stays -1. For example, such a response gives h("", -1, headers, response.e()). Null
     * header entries are dropped and not copied.
     */
    private h parseResponse(aa<String> response) {
        h requestBuilder;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 60062);
        if (result.isSupported) {
            return (h) result.result;
        }
        if (response != null) {
            String url = "";
            int statusCode = -1;
            if (response.a() != null) {
                url = response.a().a();
                statusCode = response.a().b();
            }
            List<g> headers = new ArrayList<>();
            List<b_2> respHeaders = response.c();
            if (respHeaders != null && respHeaders.size() > 0) {
                for (b_2 header : respHeaders) {
                    if (header != null) {
                        headers.add(new g(header.a(), header.b()));
                    }
                }
            }
            requestBuilder = new h(url, statusCode, headers, response.e());
        } else {
            requestBuilder = null;
        }
        return requestBuilder;
    }

    /**
     * Returns null when j.a(url) is true or when d_2.a gives no INetworkApi. Exceptions thrown by
     * doGet or .a() pass up to the caller.
     */
    private aa<String> requestGet(int apiType, String url, List<g> headers) throws Exception {
        aa<String> res = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(apiType), url, headers}, this, changeQuickRedirect, false, 60061);
        if (proxyResult.isSupported) {
            return (aa) proxyResult.result;
        }
        if (j.a(url)) {
            return null;
        }
        LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();
        // mParams is empty when passed to l.a and is later sent as the query map. The pair's first
        // part chooses the INetworkApi, and its second part is the path given to that api.
        Pair<String, String> result = l.a(url, mParams);
        String baseUrl = result.first;
        String relativeUrl = result.second;
        INetworkApi ttNetworkApi = d_2.a(baseUrl, INetworkApi.class);
        List<b_2> headerList = new LinkedList<>();
        if (headers != null && !headers.isEmpty()) {
            for (g header : headers) {
                if (header != null) {
                    headerList.add(new b_2(header.a(), header.b()));
                }
            }
        }

        if (ttNetworkApi != null) {
            // The constant true and the trailing null go to doGet as fixed arguments. The value
            // returned by .a() on the result is what this method returns.
            res =
                    ttNetworkApi.doGet(true, apiType, relativeUrl, mParams, headerList, null).a();
        }
        return res;
    }

    private aa<String> requestPost(int apiType, String url,
                                   Map<String, String> params, List<g> headers) throws Exception {
        aa<String> res = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(apiType), url, params, headers}, this, changeQuickRedirect, false, 60057);
        if (proxyResult.isSupported) {
            return (aa) proxyResult.result;
        }
        if (j.a(url)) {
            return null;
        }
        LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();
        Pair<String, String> result = l.a(url, mParams);
        String baseUrl = result.first;
        String relativeUrl = result.second;
        INetworkApi ttNetworkApi = d_2.a(baseUrl, INetworkApi.class);
        List<b_2> headerList = new LinkedList<>();
        if (headers != null && headers.size() != 0) {
            for (g header : headers) {
                if (header != null) {
                    headerList.add(new b_2(header.a(), header.b()));
                }
            }
        }
        // Copies the caller's params into a new map, so adding common parameters below never
        // changes the caller's map.
        Map<String, String> mPostParams = new LinkedHashMap<String, String>();
        if (params != null && !params.isEmpty()) {
            mPostParams.putAll(params);
        }
        // callers can opt out of the common parameters
        if (!TextUtils.equals(mPostParams.get("account_sdk_ignore_common_param"), "1")) {
            // e_2.a is applied unless the flag value is exactly "1". A missing key, a null value
            // or any other text all lead to the call. The flag entry itself stays in the map that
            // is sent.
            e_2.a(mPostParams, true);
        }
        if (ttNetworkApi != null) {
            res = ttNetworkApi.doPost(apiType, relativeUrl, mParams, mPostParams, headerList, null).a();
        }
        return res;
    }

    private aa<String> requestMultiPart(int apiType, String url,
                                        Map<String, com.bytedance.retrofit2.mime.h> params, List<g> headers) throws Exception {
        aa<String> res = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(apiType), url, params, headers}, this, changeQuickRedirect, false, 60060);
        if (proxyResult.isSupported) {
            return (aa) proxyResult.result;
        }
        if (j.a(url)) {
            return null;
        }
        LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();
        Pair<String, String> result = l.a(url, mParams);
        String baseUrl = result.first;
        String relativeUrl = result.second;
        INetworkApi ttNetworkApi = d_2.a(baseUrl, INetworkApi.class);
        List<b_2> headerList = new LinkedList<>();
        if (headers != null && headers.size() > 0) {
            for (g header : headers) {
                headerList.add(new b_2(header.a(), header.b()));
            }
        }
        Map<String, String> commonParams = new LinkedHashMap<String, String>();
        // Common parameters are always gathered here, with no opt-out key as in requestPost. They
        // are written into params as text parts, so params must be non-null and mutable, and a key
        // that is already present is overwritten.
        e_2.a(commonParams, true);
        if (!commonParams.isEmpty()) {
            for (Map.Entry<String, String> entrys : commonParams.entrySet()) {
                if (entrys == null) {
                    continue;
                }
                // Each value is wrapped in i so that text and file parts can share the same map of
                // h values.
                com.bytedance.retrofit2.mime.h typedInput = new i(entrys.getValue());
                params.put(entrys.getKey(), typedInput);
            }
        }
        if (ttNetworkApi != null) {
            res = ttNetworkApi.postMultiPart(apiType, relativeUrl, mParams, params, headerList).a();

        }
        return res;
    }

    @Override
    public h a(int apiType, String url, List<g> headers) throws Exception {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(apiType), url, headers}, this, changeQuickRedirect, false, 60056);
        if (result.isSupported) {
            return (h) result.result;
        }
        // A null from requestGet, such as for a blank url, becomes a null h through parseResponse.
        return parseResponse(requestGet(apiType, url, headers));
    }

    @Override
    public h a(int apiType, String url, Map<String, String> params, List<g> headers) throws Exception {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(apiType), url, params, headers}, this, changeQuickRedirect, false, 60058);
        if (result.isSupported) {
            return (h) result.result;
        }
        // Same flow as the GET overload, but the form params go through requestPost, where common
        // parameters may be added.
        return parseResponse(requestPost(apiType, url, params, headers));
    }

    @Override
    public h a(int apiType, String url, Map<String, String> params, String fileName, String filePath, List<g> headers) throws Exception {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(apiType), url, params, fileName, filePath, headers}, this, changeQuickRedirect, false, 60059);
        if (result.isSupported) {
            return (h) result.result;
        }
        // Returns null for a blank url before any part or File object is created.
        if (j.a(url)) {
            return null;
        }
        Map<String, com.bytedance.retrofit2.mime.h> mMultiPartParams = new LinkedHashMap<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> pair : params.entrySet()) {
                com.bytedance.retrofit2.mime.h param = new i(pair.getValue());
                mMultiPartParams.put(pair.getKey(), param);
            }
        }
        // The file part is put after the text parameters. If fileName equals one of their keys, it
        // replaces that value and keeps the earlier position. f_2 receives null as its first
        // argument.
        mMultiPartParams.put(fileName, new f_2(null, new File(filePath)));
        // requestMultiPart then adds the common parameters to this same map before sending.
        return parseResponse(requestMultiPart(apiType, url, mMultiPartParams, headers));
    }

    @Override
    public int a(Context context, Throwable e) {
        // Returns 0 for every context and throwable without looking at either.
        return 0;
    }
}
