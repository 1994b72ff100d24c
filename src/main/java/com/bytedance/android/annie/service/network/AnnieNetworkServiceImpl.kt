/*
 * Runs a page's HTTP calls through OkHttp. Each request method picks a client (the shared one or a
 * copy with a call timeout) and may append common query params. It returns a ResultProvider that
 * sends the request on each provide() and buffers the whole response. doPost alone sends at once
 * and returns the buffered body as a stream.
 */
package com.bytedance.android.annie.service.network

import android.content.Context
import android.net.Uri
import android.util.Pair
import android.view.View
import com.bytedance.android.annie.Annie
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.InputStream
import java.util.concurrent.TimeUnit

/**
 * The default group's network for pages' requests (fetch, request, downloads, uploads), over
 * OkHttp: a request runs when its result is asked for, and any HTTP status is a response. The
 * common params are the business's (CommonParamsProvider) and the host network's API params.
 */
class AnnieNetworkServiceImpl : IAnnieNetworkService {
    /**
     * Shared by every call; withTimeout derives variants from it with newBuilder, which share its
     * connection pool and dispatcher.
     */
    private val client = OkHttpClient()

    override fun get(url: String, headers: MutableList<Pair<String, String>>): ResultProvider<HttpResponse> =
        get(url, headers, false)

    override fun get(url: String, headers: MutableList<Pair<String, String>>?, addCommonParams: Boolean?): ResultProvider<HttpResponse> =
        call(client, withCommonParams(url, addCommonParams), headers, "GET", null, null)

    override fun post(url: String, headers: MutableList<Pair<String, String>>, mediaType: String, body: ByteArray): ResultProvider<HttpResponse> =
        post(url, headers, mediaType, body, false)

    /**
     * A null body becomes an empty array because OkHttp rejects a POST without a request body.
     */
    override fun post(url: String, headers: MutableList<Pair<String, String>>?, mediaType: String?, body: ByteArray?, addCommonParams: Boolean?): ResultProvider<HttpResponse> =
        call(client, withCommonParams(url, addCommonParams), headers, "POST", mediaType, body ?: ByteArray(0))

    /**
     * A GET carries no body and a POST an empty one, for the same OkHttp rule.
     */
    override fun downloadFile(byGet: Boolean, timeoutInMills: Int, url: String, headers: MutableList<Pair<String, String>>, extraInfo: Any): ResultProvider<HttpResponse> =
        call(withTimeout(timeoutInMills.toLong()), url, headers, if (byGet) "GET" else "POST", null, if (byGet) null else ByteArray(0))

    override fun downloadFileStreaming(byGet: Boolean, timeoutInMills: Int, url: String, headers: MutableList<Pair<String, String>>, extraInfo: Any): ResultProvider<HttpResponse> =
        downloadFile(byGet, timeoutInMills, url, headers, extraInfo)

    override fun uploadFile(metaSegmentCount: Int, url: String, headers: MutableList<Pair<String, String>>, mediaType: String, body: ByteArray, timeoutInMills: Long, md5Stub: String): ResultProvider<HttpResponse> =
        call(withTimeout(timeoutInMills), url, headers, "POST", mediaType, body)

    /**
     * On a key present in both maps the host's API params win, since the right side of +
     * overrides; their values become strings with toString.
     */
    override fun getCommonParams(): Map<String, String> =
        Annie.getService(CommonParamsProvider::class.java).getParams() +
            (DependencyHub.networkDepend?.getAPIParams()?.mapValues { it.value.toString() } ?: emptyMap())

    override fun handleFetchError(view: View?, url: String, method: String, throwable: Throwable) {
    }

    override fun doPost(url: String, contentType: String, headers: Map<String, String>, params: Map<String, Any>): InputStream? {
        val body = JSONObject(params).toString().toByteArray()
        // provide() is called right away, so this blocks the calling thread; the stream reads the
        // buffered bytes and is returned whatever the status code.
        val response = call(client, url, headers.map { Pair(it.key, it.value) }, "POST", contentType, body).provide()
        return response.body.inputStream()
    }

    override fun getHostDomain(): String = ""

    override fun getNetworkAccessType(): String = ""

    override fun handleStatusCodeInterception(response: JsonObject?, context: Context?) {
    }

    /**
     * Timeouts of 0 or less keep the shared client, which has no call timeout; a positive value,
     * e.g. 5000 ms, bounds the whole call.
     */
    private fun withTimeout(timeoutInMills: Long): OkHttpClient =
        if (timeoutInMills > 0) client.newBuilder().callTimeout(timeoutInMills, TimeUnit.MILLISECONDS).build() else client

    private fun withCommonParams(url: String, addCommonParams: Boolean?): String {
        if (addCommonParams != true) return url
        val builder = Uri.parse(url).buildUpon()
        // appendQueryParameter adds rather than replaces: a url ending in ?k=1 with common param
        // k=2 becomes ?k=1&k=2.
        getCommonParams().forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        return builder.toString()
    }

    private fun call(
        client: OkHttpClient,
        url: String,
        headers: List<Pair<String, String>>?,
        method: String,
        mediaType: String?,
        body: ByteArray?
    ): ResultProvider<HttpResponse> = object : ResultProvider<HttpResponse> {
        // Nothing is sent until provide(); each call sends the request anew, and network errors
        // from execute() propagate to the caller.
        override fun provide(): HttpResponse {
            val request = Request.Builder().url(url)
            headers?.forEach { request.addHeader(it.first, it.second) }
            request.method(method, body?.toRequestBody(mediaType?.toMediaTypeOrNull()))
            // use closes the response once headers and body are copied; repeated headers stay as
            // separate pairs and a missing body becomes empty.
            client.newCall(request.build()).execute().use { response ->
                return HttpResponse().apply {
                    statusCode = response.code
                    this.headers = response.headers.map { Pair(it.first, it.second) }
                    this.body = response.body?.bytes() ?: ByteArray(0)
                    contentType = response.header("Content-Type")
                }
            }
        }
    }
}
