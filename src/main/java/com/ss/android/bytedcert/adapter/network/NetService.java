/*
 * Declares four annotated request endpoints: a form POST, a GET with a query map, a raw-body POST
 * and a multipart POST. Each method takes an isBackUp flag, the target url and an extra-header
 * list, and the first three also take a ttnetPriority object.
 */
package com.ss.android.bytedcert.adapter.network;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.c.aa;
import com.bytedance.retrofit2.c.ag;
import com.bytedance.retrofit2.c.d_2;
import com.bytedance.retrofit2.c.f_2;
import com.bytedance.retrofit2.c.g;
import com.bytedance.retrofit2.c.h;
import com.bytedance.retrofit2.c.l;
import com.bytedance.retrofit2.c.o;
import com.bytedance.retrofit2.c.q;
import com.bytedance.retrofit2.c.t;
import com.bytedance.retrofit2.c.w;
import com.bytedance.retrofit2.mime.i;

import java.util.List;
import java.util.Map;

public interface NetService {

    /**
     * Form fields come from params. Unlike doGet, this takes no query map, only the extraHeaders
     * list.
     */
    @g
    @t
    b_2<String> doPost(@com.bytedance.retrofit2.c.a_2 boolean isBackUp, @ag String url,
            @l List<com.bytedance.retrofit2.b.b_2> extraHeaders,
            @f_2 Map<String, String> params, @com.bytedance.retrofit2.c.d_2 Object ttnetPriority);

    /**
     * Query values come only from queryParams, and headers only from extraHeaders.
     */
    @h
    b_2<String> doGet(@com.bytedance.retrofit2.c.a_2 boolean isBackUp, @ag String url,
            @aa Map<String, String> queryParams, @l List<com.bytedance.retrofit2.b.b_2> extraHeaders,
            @d_2 Object ttnetPriority);

    /**
     * Sends body as the request body itself rather than as form fields.
     */
    @t
    b_2<String> postBody(@com.bytedance.retrofit2.c.a_2 boolean isBackUp, @ag String url,
            @l List<com.bytedance.retrofit2.b.b_2> extraHeaders,
            @com.bytedance.retrofit2.c.b_2 i body, @d_2 Object ttnetPriority);

    /**
     * The only endpoint with an int type argument and a files map of named parts, and the only one
     * without a ttnetPriority.
     */
    @q
    @t
    b_2<String> postMultiPart(@com.bytedance.retrofit2.c.a_2 boolean isBackUp, @o int type, @ag String url,
            @aa Map<String, String> queryParams,
            @w Map<String, com.bytedance.retrofit2.mime.h> files,
            @l List<com.bytedance.retrofit2.b.b_2> extraHeaders);
}
