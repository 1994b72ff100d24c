/*
 * Sends a byte payload as a POST request through the ttnet INetworkApi and returns the aa object
 * produced by calling a() on the request. The body and the chosen CompressType go to e_2.a, whose
 * pair supplies the bytes to send and an optional Content-Encoding value. The URL is then split
 * into a base, used to obtain the API, and a path sent with the query map.
 */
package com.quatetix.business_base.network.http;

import android.util.Pair;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.j;
import com.bytedance.frameworks.baselib.network.http.util.l;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.b.b_2;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.ttnet.INetworkApi;
import com.bytedance.ttnet.g.d_2;
import com.ss.android.common.util.e_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NetworkPoster {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static aa postBody(
            int timeOut,
            String urlString,
            byte[] postData,
            NetworkUtils.CompressType compressType,
            String contentType) throws Exception {
        Object[] args = new Object[]{
                Integer.valueOf(timeOut),
                urlString,
                postData,
                compressType,
                contentType};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, null, changeQuickRedirect, true, 3533);
        if (proxyResult.isSupported) {
            return (aa) proxyResult.result;
        }
        // When j.a reports true for the URL, no request is made and null is returned.
        if (j.a(urlString)) {
            return null;
        }
        Pair compressedDataAndType = e_2.a(postData, compressType);
        postData = (byte[]) compressedDataAndType.first;
        String contentEncoding = (String) compressedDataAndType.second;
        List<b_2> headerList = new ArrayList();
        if (contentEncoding != null) {
            headerList.add(new b_2("Content-Encoding", contentEncoding));
        }
        // Content-Type is added only when non-empty, so a null or "" argument sends no such
        // header.
        if (contentType != null && contentType.length() > 0) {
            headerList.add(new b_2("Content-Type", contentType));
        }
        LinkedHashMap queries = new LinkedHashMap();
        Pair urlAndPath = l.a(urlString, queries);
        String urlBase = (String) urlAndPath.first;
        String urlPath = (String) urlAndPath.second;
        INetworkApi networkApi = d_2.a(urlBase, INetworkApi.class);
        // Null is returned when d_2.a gives no API for the base URL.
        if (networkApi != null) {
            return networkApi.postBody(timeOut, urlPath, queries, new TypedByteArray(null, postData), headerList).a();
        }
        return null;
    }
}
