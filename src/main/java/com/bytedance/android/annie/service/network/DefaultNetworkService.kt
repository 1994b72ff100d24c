/*
 * Implements IAnnieNetworkService without sending any request. Every get, post, download and
 * upload overload returns the same lazily built client, whose provide creates a new blank
 * HttpResponse on each call. The URL, headers, body and flags are never read. The other members
 * return empty values (empty map, empty strings, null stream) or do nothing. Nothing is stored
 * between calls, so they need no particular order.
 */
package com.bytedance.android.annie.service.network

import android.content.Context
import android.util.Pair
import android.view.View
import com.google.gson.JsonObject
import java.io.InputStream

class DefaultNetworkService : IAnnieNetworkService {

    /**
     * Built once on first use and shared by every request method; each provide() builds a new
     * HttpResponse.
     */
    val client : ResultProvider<HttpResponse> by lazy {
        object : ResultProvider<HttpResponse> {
            override fun provide(): HttpResponse {
                return HttpResponse()
            }
        }
    }

    /**
     * The URL and headers are ignored, so every request gets the shared provider.
     */
    override fun get(url: String, headers: MutableList<Pair<String, String>>): ResultProvider<HttpResponse> {
        return client
    }

    /**
     * A null addCommonParams is accepted and has no effect on the result.
     */
    override fun get(url: String, headers: MutableList<Pair<String, String>>?, addCommonParams: Boolean?): ResultProvider<HttpResponse> {
        return client
    }

    override fun post(
        url: String,
        headers: MutableList<Pair<String, String>>,
        mediaType: String,
        body: ByteArray
    ): ResultProvider<HttpResponse> {
        return client
    }

    /**
     * All five parameters can be null here, since none of them is read.
     */
    override fun post(
        url: String,
        headers: MutableList<Pair<String, String>>?,
        mediaType: String?,
        body: ByteArray?,
        addCommonParams: Boolean?
    ): ResultProvider<HttpResponse> {
        return client
    }

    override fun downloadFile(
        byGet: Boolean,
        timeoutInMills: Int,
        url: String,
        headers: MutableList<Pair<String, String>>,
        extraInfo: Any
    ): ResultProvider<HttpResponse> {
        return client
    }

    override fun downloadFileStreaming(
        byGet: Boolean,
        timeoutInMills: Int,
        url: String,
        headers: MutableList<Pair<String, String>>,
        extraInfo: Any
    ): ResultProvider<HttpResponse> {
        return client
    }

    override fun uploadFile(
        metaSegmentCount : Int,
        url: String,
        headers: MutableList<Pair<String, String>>,
        mediaType: String,
        body: ByteArray,
        timeoutInMills: Long,
        md5Stub: String
    ): ResultProvider<HttpResponse> {
        return client
    }

    /**
     * Returns an empty map, so no common parameters are ever added.
     */
    override fun getCommonParams(): Map<String, String> {
        return emptyMap()
    }

    /**
     * Fetch errors are swallowed; no logging or callback happens here.
     */
    override fun handleFetchError(
        view: View?,
        url: String,
        method: String,
        throwable: Throwable
    ) {
    }

    override fun doPost(
        url: String,
        contentType: String,
        headers: Map<String, String>,
        params: Map<String, Any>
    ): InputStream? {
        // Callers must handle a null stream, because no body is ever produced.
        return null
    }

    /**
     * This and getNetworkAccessType both return an empty string rather than null.
     */
    override fun getHostDomain(): String {
        return ""
    }

    override fun getNetworkAccessType(): String {
        return ""
    }

    override fun handleStatusCodeInterception(response: JsonObject?, context: Context?) {

    }
}
