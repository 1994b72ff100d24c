/*
 * Implements e_2 on top of GeckoNetApi, which the constructor builds once against the scheme and
 * Gecko host from UrlConstant. Each request method runs its call, then packs the flattened
 * response headers, resp.e(), the status code from resp.b() and resp.a().c() into an f_2. The GET
 * and JSON POST paths first pass the url through l.a and request the second element of the
 * returned Pair, while the form POST and downloadFile use the url as given. downloadFile streams
 * the body into the caller's sink instead of returning it.
 */
package com.ss.android.bytedcert.adapter.network;

import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.b_2;
import com.bytedance.frameworks.baselib.network.http.util.l;
import com.bytedance.geckox.g.e_2;
import com.bytedance.geckox.g.f_2;
import com.bytedance.geckox.utils.c_2;
import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.c.ae;
import com.bytedance.retrofit2.c.ag;
import com.bytedance.retrofit2.c.h;
import com.bytedance.retrofit2.c.t;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.g;
import com.bytedance.ttnet.g.d_2;
import com.ss.android.cert.manager.constants.UrlConstant;

import java.io.BufferedInputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeckoNetImpl implements e_2 {
    private final String host = "resources.example";
    private final GeckoNetApi api;
    private String tag = GeckoNetImpl.class.getSimpleName();

    public GeckoNetImpl() {
        // The base URL is concatenated once here, so later changes to the UrlConstant scheme or
        // host do not reach an existing instance.
        api = d_2.a(UrlConstant.getScheme() + UrlConstant.getGeckoHost(), GeckoNetApi.class);
    }
    @Override
    public f_2 doGet(String url) throws Exception {
        // l.a receives the url and an empty LinkedHashMap; only the second element of its Pair is
        // used as the request path, and the first is discarded.
        Pair pair = l.a(url, new LinkedHashMap());
        aa<String> resp = api.doGet((String) pair.second).a();
        Logger.e(tag, "do get " + pair.second);
        return new f_2(toHeaderMap(resp.c()), resp.e(), resp.b(),
                                 resp.a().c());
    }

    @Override
    public f_2 doPost(String url, List<Pair<String, String>> params) throws Exception {
        // Pairs collapse into a map, so a repeated key keeps only its last value; when
        // b_2.a(params) is true no fields are added and an empty form is sent.
        Map<String, String> paramsMap = new HashMap<>();
        if (!b_2.a(params)) {
            for (Pair<String, String> pair : params) {
                paramsMap.put(pair.first, pair.second);
            }
        }
        Logger.e(tag, "do post " + url);
        // Unlike the GET and JSON paths, this one sends the url without passing it through l.a.
        aa<String> resp = api.doPost(url, paramsMap).a();
        return new f_2(toHeaderMap(resp.c()), resp.e(), resp.b(),
                                 resp.a().c());
    }

    @Override
    public f_2 doPost(String url, String json) throws Exception {
        // The JSON string is encoded as UTF-8 and labelled application/json; a null json throws
        // NullPointerException before any request is made.
        TypedByteArray typedByteArray = new TypedByteArray("application/json", json.getBytes(Charset.forName("UTF-8")));
        Pair pair = l.a(url, new LinkedHashMap());
        aa<String> resp = api.postBody((String) pair.second, typedByteArray).a();
        Logger.e(tag, "do post 2" + pair.second);
        return new f_2(toHeaderMap(resp.c()), resp.e(), resp.b(),
                                 resp.a().c());
    }

    @Override
    public void downloadFile(String url, long startOffset, com.bytedance.geckox.buffer.a.b_2 geckoSink) throws Exception {
        BufferedInputStream in = null;
        int responseCode = 0;
        try {
            Logger.e(tag, "downloadFile " + url);
            // No extra headers are sent (null list); the status code is kept so the failure
            // message below can report it.
            aa<g> response = api.downloadFile(url, null).a();
            responseCode = response.b();
            in = new BufferedInputStream(response.e().in());
            // Copies in 2048-byte chunks and writes only the n bytes each read returned, so a
            // 5000-byte body reaches the sink as 2048, 2048 and 904.
            byte[] buffer = new byte[2048];
            int n;
            while ((n = in.read(buffer, 0, buffer.length)) != -1) {
                geckoSink.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Any failure is rethrown unchecked with the status code seen so far, which stays 0
            // when the call failed before a response arrived.
            String msg = "downloadFile failed, code: " + responseCode + ", url:" + url + ", caused by:" + e.getMessage();
            throw new RuntimeException(msg, e);
        } finally {
            // Runs on both the success and failure paths; in is still null here if the failure
            // came before the stream was opened.
            c_2.a(in);
        }
    }

    /**
     * Endpoint declarations that the constructor hands to d_2.a together with the base URL; every
     * method takes the full request url as a parameter.
     */
    public interface GeckoNetApi {
        @h
        com.bytedance.retrofit2.b_2<String> doGet(@ag String url
        );

        @com.bytedance.retrofit2.c.g
        @t
        com.bytedance.retrofit2.b_2<String> doPost(@ag String url,
                           @com.bytedance.retrofit2.c.f_2 Map<String, String> params);

        @t
        com.bytedance.retrofit2.b_2<String> postBody(@ag String url,
                             @com.bytedance.retrofit2.c.b_2 com.bytedance.retrofit2.mime.h body);

        @ae
        @h
        com.bytedance.retrofit2.b_2<g> downloadFile(@ag String url,
                @com.bytedance.retrofit2.c.l List<com.bytedance.retrofit2.b.b_2> extraHeaders);

    }

    /**
     * Keys the map by header.a(), so a repeated header name keeps only its last value; when
     * b_2.a(headerList) is true the map stays empty.
     */
    private Map<String, String> toHeaderMap(List<com.bytedance.retrofit2.b.b_2> headerList) {
        Map<String, String> result = new HashMap<>();
        if (!b_2.a(headerList)) {
            for (com.bytedance.retrofit2.b.b_2 header : headerList) {
                result.put(header.a(), header.b());
            }
        }
        return result;
    }
}
