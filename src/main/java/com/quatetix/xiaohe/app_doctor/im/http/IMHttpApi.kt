/*
 * Declares one Retrofit-style endpoint that sends a typed body to a caller-given URL, with query
 * parameters and headers supplied as maps, and returns a call object.
 */
package com.quatetix.xiaohe.app_doctor.im.http

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.c.aa
import com.bytedance.retrofit2.c.ag
import com.bytedance.retrofit2.c.m
import com.bytedance.retrofit2.c.t
import com.bytedance.retrofit2.mime.g
import com.bytedance.retrofit2.mime.h

interface IMHttpApi {
    @t
    fun postBody(
        @ag url: String,
        @com.bytedance.retrofit2.c.b_2 body: h,
        @aa(a = true) query: Map<String, String>,
        @m header: Map<String, String>
    ): b_2<g>
}
