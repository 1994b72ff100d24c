/*
 * Declares the three request shapes the ttnet transport can issue, each returning a b_2<g> built
 * from a domain flag, a relative path, a query map, a header list and a trailing extra object.
 * TtNetTransport caches one instance per base URL and its createCall picks the method by request
 * type.
 */
package com.bytedance.rpc.transport.ttnet;

import com.bytedance.retrofit2.c.aa;
import com.bytedance.retrofit2.c.ae;
import com.bytedance.retrofit2.c.ag;
import com.bytedance.retrofit2.c.d_2;
import com.bytedance.retrofit2.c.f_2;
import com.bytedance.retrofit2.c.g;
import com.bytedance.retrofit2.c.h;
import com.bytedance.retrofit2.c.l;
import com.bytedance.retrofit2.c.t;

import java.util.List;
import java.util.Map;

interface RetrofitApi {

    /**
     * Used for POST requests whose context is not a form; the body argument is the h built by
     * TtNetTransport.buildRequestBody.
     */
    @t
    @ae
    com.bytedance.retrofit2.b_2<com.bytedance.retrofit2.mime.g> post(
                           @com.bytedance.retrofit2.c.a_2 final boolean isUseDomain,
                           @ag final String path,
                           @aa final Map<String, String> query,
                           @com.bytedance.retrofit2.c.b_2 final com.bytedance.retrofit2.mime.h body,
                           @l List<com.bytedance.retrofit2.b.b_2> headerList,
                           @d_2 Object object);

    /**
     * Used when the request is a POST whose context is a form; fields travel in the form map
     * rather than in a body.
     */
    @t
    @g
    @ae
    com.bytedance.retrofit2.b_2<com.bytedance.retrofit2.mime.g> form(
                           @com.bytedance.retrofit2.c.a_2 final boolean isUseDomain,
                           @ag final String path,
                           @aa final Map<String, String> query,
                           @f_2(a = true) final Map<String, String> form,
                           @l List<com.bytedance.retrofit2.b.b_2> headerList,
                           @d_2 Object commonParamsChecker);


    /**
     * Used for every request that is not a POST; there is no body parameter, so path, query and
     * headers describe the whole request.
     */
    @ae
    @h
    com.bytedance.retrofit2.b_2<com.bytedance.retrofit2.mime.g> get(
                          @com.bytedance.retrofit2.c.a_2 final boolean isUseDomain,
                          @ag final String path,
                          @aa(a = true) final Map<String, String> query,
                          @l List<com.bytedance.retrofit2.b.b_2> headerList,
                          @d_2 Object object);
}
