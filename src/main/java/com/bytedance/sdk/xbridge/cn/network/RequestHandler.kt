/*
 * Handles x.request with a blocking OkHttp call. A prefetched answer may be returned instead.
 * Otherwise the URL gets the page's params and, optionally, the common params, headers are copied
 * and non-GET calls get a body. Only a bad method or URL (-3) or an I/O error (0) fails.
 */
package com.bytedance.sdk.xbridge.cn.network

import android.util.Base64
import com.bytedance.ies.bullet.prefetchv2.PrefetchManager
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.runtime.network.RequestMethod
import com.bytedance.sdk.xbridge.cn.utils.DependProvider
import com.bytedance.sdk.xbridge.cn.utils.JsonUtils
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.io.IOException

/**
 * x.request: the page's request goes out over HTTP, with the host network's common params in the
 * query when addCommonParams is set. Any HTTP status is answered with success: the page reads
 * httpCode, header, response (parsed when it is JSON) and rawResponse. With usePrefetch, a fresh answer that
 * Bullet's prefetch got for the same url and method is answered instead (prefetchStatus 1).
 */
class RequestHandler : RequestMethodBase() {
    /**
     * Lets handle run in the background, where the blocking execute() below waits for the network.
     */
    override fun canRunInBackground(): Boolean = true

    override fun handle(bridgeContext: BridgeCallContext, params: RequestParams, callback: CompletionBlock<RequestResult>) {
        // "post" selects POST; "download" or an unknown name fails with -3.
        val method = RequestMethod.values().firstOrNull { it != RequestMethod.DOWNLOAD && it.name.equals(params.method, true) }
            ?: return callback.onFailure(-3, "unsupported method: ${params.method}")
        if (params.usePrefetch == true) {
            // A hit answers at once with status 1, skipping URL checks and the network.
            PrefetchManager.getPrefetchResult(params.url, method.name)?.let { return callback.onSuccess(buildPrefetchResult(it, 1)) }
        }
        // toHttpUrlOrNull rejects anything but a well-formed http or https URL.
        val url = params.url.toHttpUrlOrNull()?.newBuilder() ?: return callback.onFailure(-3, "invalid url: ${params.url}")
        // Null values are skipped; e.g. {page: 2, q: null} adds only page=2, appended even when
        // the URL already has a page.
        params.params?.forEach { (key, value) -> if (value != null) url.addQueryParameter(key, value.toString()) }
        if (params.addCommonParams) {
            DependProvider.getNetworkDepend(bridgeContext)?.getAPIParams()?.forEach { (key, value) -> url.addQueryParameter(key, value.toString()) }
        }
        val headers = Headers.Builder()
        params.header?.forEach { (key, value) -> if (value != null) headers.add(key, value.toString()) }
        // GET sends no body, as OkHttp rejects one for GET.
        val body = if (method == RequestMethod.GET) null else requestBody(params.body, params.bodyType, headers["Content-Type"])
        val request = Request.Builder().url(url.build()).headers(headers.build()).method(method.name, body).build()
        try {
            client.newCall(request).execute().use { response ->
                val text = response.body?.string().orEmpty()
                callback.onSuccess(ModelCreator.create(RequestResult::class).apply {
                    httpCode = response.code
                    clientCode = 0
                    // Repeated headers are joined with commas, e.g. two Set-Cookie lines become
                    // "a=1,b=2".
                    header = response.headers.toMultimap().mapValues { it.value.joinToString(",") }
                    rawResponse = text
                    this.response = parse(text)
                })
            }
        } catch (e: IOException) {
            // Only IOException is caught here; it answers code 0 with its message.
            callback.onFailure(0, e.message ?: "request failed")
        }
    }

    private fun requestBody(body: Any?, bodyType: String?, contentType: String?): RequestBody {
        // Any non-null bodyType marks a string body as Base64; the decoded bytes go out with the
        // given Content-Type, or with none.
        if (body is String && bodyType != null) {
            return Base64.decode(body, Base64.DEFAULT).toRequestBody(contentType?.toMediaTypeOrNull())
        }
        // Otherwise maps and lists go as JSON, null as an empty body and anything else via
        // toString, with JSON UTF-8 as the default type.
        val text = when (body) {
            null -> ""
            is Map<*, *> -> JsonUtils.converter.toJson(body).toString()
            is List<*> -> JsonUtils.converter.toJson(body).toString()
            else -> body.toString()
        }
        return text.toRequestBody((contentType ?: "application/json; charset=utf-8").toMediaTypeOrNull())
    }

    private fun parse(text: String): Any = try {
        // E.g. {"a":1} gives a map and [1] a list; "ok", 42 or an empty text fall back to the raw
        // string, so the result is never null.
        when (val value = JSONTokener(text).nextValue()) {
            is JSONObject -> JsonUtils.converter.jsonToMap(value)
            is JSONArray -> JsonUtils.converter.jsonArrayToList(value)
            else -> text
        }
    } catch (e: Exception) {
        text
    }

    companion object {
        /**
         * One client serves every call and every handler, so they share its connection pool.
         */
        private val client = OkHttpClient()
    }
}
