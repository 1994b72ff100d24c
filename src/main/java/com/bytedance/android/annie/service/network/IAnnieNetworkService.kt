/*
 * Declares the calls a page's requests go through. The get, post, download and upload methods
 * return a ResultProvider of HttpResponse rather than a response. The rest supply common params, a
 * blocking form post, and error and status hooks.
 */
package com.bytedance.android.annie.service.network

import android.content.Context
import android.util.Pair
import android.view.View
import com.bytedance.android.annie.service.AnnieService
import com.google.gson.JsonObject
import java.io.InputStream

/**
 * The network a page's requests go through (fetch, request, downloads, uploads).
 */
interface IAnnieNetworkService : AnnieService {
    /**
     * In AnnieNetworkServiceImpl the shorter overloads of get and post act like the longer ones
     * with addCommonParams false.
     */
    fun get(url: String, headers: MutableList<Pair<String, String>>): ResultProvider<HttpResponse>

    fun get(url: String, headers: MutableList<Pair<String, String>>?, addCommonParams: Boolean?): ResultProvider<HttpResponse>

    fun post(url: String, headers: MutableList<Pair<String, String>>, mediaType: String, body: ByteArray): ResultProvider<HttpResponse>

    fun post(url: String, headers: MutableList<Pair<String, String>>?, mediaType: String?, body: ByteArray?, addCommonParams: Boolean?): ResultProvider<HttpResponse>

    fun downloadFile(byGet: Boolean, timeoutInMills: Int, url: String, headers: MutableList<Pair<String, String>>, extraInfo: Any): ResultProvider<HttpResponse>

    fun downloadFileStreaming(byGet: Boolean, timeoutInMills: Int, url: String, headers: MutableList<Pair<String, String>>, extraInfo: Any): ResultProvider<HttpResponse>

    fun uploadFile(metaSegmentCount: Int, url: String, headers: MutableList<Pair<String, String>>, mediaType: String, body: ByteArray, timeoutInMills: Long, md5Stub: String): ResultProvider<HttpResponse>

    /**
     * The pairs that get and post append to the query when addCommonParams is true.
     */
    fun getCommonParams(): Map<String, String>

    fun handleFetchError(view: View?, url: String, method: String, throwable: Throwable)

    /**
     * Returns the response body as a stream; AnnieNetworkServiceImpl never returns null here.
     */
    fun doPost(url: String, contentType: String, headers: Map<String, String>, params: Map<String, Any>): InputStream?

    fun getHostDomain(): String

    fun getNetworkAccessType(): String

    fun handleStatusCodeInterception(response: JsonObject?, context: Context?)
}
