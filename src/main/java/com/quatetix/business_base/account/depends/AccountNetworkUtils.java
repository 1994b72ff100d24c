/*
 * Adapts the account SDK's GET, form POST and file-upload requests onto the TTNet retrofit
 * `INetworkApi`. Each method splits the URL into a base and a request path, moving the query pairs
 * into a map, creates a service for the base, and converts legacy headers to retrofit headers. It
 * then runs the call synchronously with `execute()`. POST bodies and multipart parts also receive
 * the common parameters from `NetworkParams.putCommonParams`. `postFile` builds the multipart
 * parts and delegates to the private multipart `executePost`.
 */
package com.quatetix.business_base.account.depends;

import android.util.Pair;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.mime.TypedFile;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.retrofit2.mime.TypedString;
import com.bytedance.ttnet.INetworkApi;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class AccountNetworkUtils {
    // doGet
    static SsResponse executeGet(
            int timeout,
            String url,
            List<Header> headers
    ) throws Exception {
        // An empty URL returns null instead of throwing; the callers in TTAccountConfigImpl turn a
        // null response into a null TTResponse.
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
        // `parseUrl` fills `urlParams` with the query pairs and returns the base, used for the
        // service, and the path, used for the call.
        Pair<String, String> baseHostAndPath = UrlUtils.parseUrl(url, urlParams);
        final String baseUrl = baseHostAndPath.first;
        final String requestPath = baseHostAndPath.second;

        INetworkApi api = RetrofitUtils.createSsService(baseUrl, INetworkApi.class);
        List<com.bytedance.retrofit2.client.Header> apiHeaders = new LinkedList<>();
        // Null header lists and null header entries are skipped, so the request goes out with
        // fewer or no headers.
        if (headers != null && !headers.isEmpty()) {
            for (Header header : headers) {
                if (header != null) {
                    apiHeaders.add(new com.bytedance.retrofit2.client.Header(header.getName(), header.getValue()));
                }
            }
        }
        // `execute()` runs the request on the calling thread and returns its response; if no
        // service was created the result is null.
        return api != null ? api.doGet(true, timeout, requestPath, urlParams, apiHeaders, null).execute() : null;
    }

    // doPost
    static SsResponse executePost(
            int timeout,
            String url,
            List<BasicNameValuePair> params,
            List<Header> headers
    ) throws Exception {
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
        Pair<String, String> baseHostAndPath = UrlUtils.parseUrl(url, urlParams);
        final String baseUrl = baseHostAndPath.first;
        final String requestPath = baseHostAndPath.second;

        INetworkApi api = RetrofitUtils.createSsService(baseUrl, INetworkApi.class);
        List<com.bytedance.retrofit2.client.Header> apiHeaders = new LinkedList<>();
        if (headers != null && headers.size() != 0) {
            for (Header header : headers) {
                if (header != null) {
                    apiHeaders.add(new com.bytedance.retrofit2.client.Header(header.getName(), header.getValue()));
                }
            }
        }

        // Form fields keep the caller's order; a repeated name keeps only its last value, because
        // map puts overwrite earlier ones.
        Map<String, String> splicedParams = new LinkedHashMap<>();
        if (params != null && !params.isEmpty()) {
            for (BasicNameValuePair basicNameValuePair : params) {
                splicedParams.put(basicNameValuePair.getName(), basicNameValuePair.getValue());
            }
        }
        // Common parameters are added into the same form map after the caller's fields.
        NetworkParams.putCommonParams(splicedParams, true);
        return api != null ? api.doPost(timeout, requestPath, urlParams, splicedParams, apiHeaders, null).execute() : null;
    }

    /**
     * Multipart variant, reached only through `postFile`; it adds entries to the `parts` map it
     * receives.
     */
    private static SsResponse<String> executePost(
            int timeout,
            String url,
            Map<String, TypedOutput> parts,
            Header... headers
    ) throws Exception {
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
        Pair<String, String> baseHostAndPath = UrlUtils.parseUrl(url, urlParams);
        final String baseUrl = baseHostAndPath.first;
        final String requestPath = baseHostAndPath.second;

        INetworkApi api = RetrofitUtils.createSsService(baseUrl, INetworkApi.class);

        List<com.bytedance.retrofit2.client.Header> apiHeaders = new LinkedList<>();
        if (headers != null && headers.length != 0) {
            for (Header header : headers) {
                apiHeaders.add(new com.bytedance.retrofit2.client.Header(header.getName(), header.getValue()));
            }
        }

        Map<String, String> splicedParams = new LinkedHashMap<>();
        // Common parameters are collected into a fresh map first, then copied into the multipart
        // parts as string parts.
        NetworkParams.putCommonParams(splicedParams, true);
        if (!splicedParams.isEmpty()) {
            for (Map.Entry<String, String> entry : splicedParams.entrySet()) {
                if (entry == null) {
                    continue;
                }
                // A common parameter whose key matches an existing part replaces that part.
                parts.put(entry.getKey(), new TypedString(entry.getValue()));
            }
        }

        return api != null ? api.postMultiPart(timeout, requestPath, urlParams, parts, apiHeaders).execute() : null;
    }

    // 上传文件
    static SsResponse<String> postFile(
            int timeout,
            String url,
            String partName,
            String filePath,
            Map<String, String> params,
            List<Header> headers
    ) throws Exception {

        if (StringUtils.isEmpty(url)) {
            return null;
        }

        // A linked map keeps the caller's parameters in order, ahead of the file part.
        Map<String, TypedOutput> parts = new LinkedHashMap<>();

        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                parts.put(entry.getKey(), new TypedString(entry.getValue()));
            }
        }

        // The file part is added last with a null MIME type; a parameter named like `partName` is
        // replaced by the file.
        parts.put(partName, new TypedFile(null, new File(filePath)));

        // The header list is converted to the varargs array; a null list is passed as null, so no
        // headers are added.
        return executePost(timeout, url, parts, headers != null ? headers.toArray(new Header[0]) : null);
    }
}
