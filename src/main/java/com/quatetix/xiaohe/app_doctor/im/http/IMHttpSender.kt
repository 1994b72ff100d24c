/*
 * Sends IM HTTP requests and reports each outcome to an HttpCallback. send rejects a null request;
 * otherwise it passes sendRequest to c_2.submitRunnable. sendRequest splits the URL with l.a, gets
 * an IMHttpApi from d_2.a using the first part of the pair, and calls postBody with the second
 * part. Results and failures after submission reach the callback through
 * ThreadUtils.runInMainThread, and -1000 is the code for failures raised locally.
 */
package com.quatetix.xiaohe.app_doctor.im.http

import com.bytedance.common.utility.b.c_2
import com.bytedance.frameworks.baselib.network.http.util.l
import com.bytedance.im.core.internal.queue.http.HttpCallback
import com.bytedance.im.core.internal.queue.http.HttpRequest
import com.bytedance.im.core.internal.queue.http.HttpResponse
import com.bytedance.im.core.internal.utils.ThreadUtils
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.ttnet.g.d_2

class IMHttpSender private constructor() {
    
    companion object {
        @JvmField
        val instance = IMHttpSender()
        
        private fun sendRequest(request: HttpRequest, headerMap: LinkedHashMap<String, String>, callback: HttpCallback?) {
            val body = TypedByteArray(request.mediaType, request.data)
            val queryMap = linkedMapOf<String, String>()
            // If l.a yields null, the callback gets a network error and the method returns.
            val urlPair = l.a(request.url, queryMap) ?: run {
                ThreadUtils.runInMainThread { reportNetworkError(callback) }
                return
            }
            val api = d_2.a(urlPair.first as String, IMHttpApi::class.java)
            try {
                val call = api.postBody(urlPair.second as String, body, queryMap, headerMap)
                val response = call.a().a()
                ThreadUtils.runInMainThread { dispatchResponse(response, callback) }
            } catch (exception: Exception) {
                ThreadUtils.runInMainThread {
                    reportNetworkError(callback)
                }
            }
        }
        
        /**
         * A response for which f() is true is converted and passed to onResponse, and any other
         * response goes to onFailure. Both calls pass b() as the last argument, the same value
         * toHttpResponse stores as the code.
         */
        private fun dispatchResponse(response: com.bytedance.retrofit2.b.d_2, callback: HttpCallback?) {
            if (response.f()) {
                val httpResponse = instance.toHttpResponse(response)
                callback?.onResponse(httpResponse, "", "", response.b())
                return
            }
            callback?.onFailure(RuntimeException("网络错误"), "", "", response.b())
        }
        
        private fun reportNetworkError(callback: HttpCallback?) {
            val error = RuntimeException("网络错误")
            callback?.onFailure(error, "", "", -1000)
        }
    }
    
    /**
     * A null request fails at once on the caller's thread with code -1000, unlike later failures,
     * which are posted to the main thread.
     */
    fun send(request: HttpRequest?, callback: HttpCallback?, headerMap: LinkedHashMap<String, String>) {
        val error = IllegalArgumentException("request cannot be null")
        if (request == null) {
            callback?.onFailure(error, "", "", -1000)
            return
        }
        c_2.submitRunnable { sendRequest(request, headerMap, callback) }
    }
    
    /**
     * Copies the body bytes only when e() returns a TypedByteArray. Any other body type, or an
     * exception while reading it, yields a response with just the code and message.
     */
    private fun toHttpResponse(response: com.bytedance.retrofit2.b.d_2): HttpResponse {
        try {
            if (response.e() is TypedByteArray) {
                val body = response.e() as TypedByteArray
                return HttpResponse.Builder()
                    .code(response.b())
                    .msg(response.c())
                    .data(body.bytes)
                    .build()
            }
        } catch (e: Exception) {
        }
        return HttpResponse.Builder().code(response.b()).msg(response.c()).build()
    }
}
