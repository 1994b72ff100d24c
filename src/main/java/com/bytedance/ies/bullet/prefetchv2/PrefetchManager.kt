package com.bytedance.ies.bullet.prefetchv2

import android.net.Uri
import android.util.Log
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Bullet's prefetch: when a page's schema turns prefetch on (`enable_prefetch`), the requests that
 * its business (`prefetch_business`) declares are sent ahead of the page, and their answers are
 * kept (one [PrefetchSessionState] per request) until they expire.
 *
 * A business declares its requests as `{"requests": [{"url", "method", "params", "headers", "data",
 * "maxAge"}]}`; a task config handed to [prefetch] replaces the business's.
 */
object PrefetchManager {
    private const val TAG = "BulletPrefetch"

    private val executor: ExecutorService = Executors.newCachedThreadPool()
    private val client = OkHttpClient()
    private val configs = ConcurrentHashMap<String, JSONArray>()
    private val results = ConcurrentHashMap<String, PrefetchSessionState>()

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    fun registerConfig(business: String, config: JSONObject) {
        configs[business] = config.optJSONArray("requests") ?: JSONArray()
    }

    /**
     * Sends the page's declared requests and returns how many were sent.
     */
    fun prefetch(uri: Uri, taskConfig: String? = null, bid: String = "default_bid"): Int {
        val requests = pageRequests(uri, taskConfig, bid) ?: return 0
        val devLog = uri.toSchemaModel(bid).enableDevLog
        for (i in 0 until requests.length()) {
            val request = requests.optJSONObject(i) ?: continue
            val state = prefetchRequest(request, bid)
            if (devLog) {
                Log.d(TAG, "prefetch ${request.optString("url")}: ${state.status}")
            }
        }
        return requests.length()
    }

    /**
     * The requests that a page declares, or null when its schema leaves prefetch off.
     */
    fun pageRequests(uri: Uri, taskConfig: String? = null, bid: String = "default_bid"): JSONArray? {
        val model = uri.toSchemaModel(bid)
        if (!model.enablePrefetch) {
            return null
        }
        return taskConfig?.let { JSONObject(it).optJSONArray("requests") }
            ?: model.business?.let { configs[it] }
    }

    /**
     * Sends one declared request and keeps its answer for the page.
     */
    fun prefetchRequest(request: JSONObject, bid: String = "default_bid"): PrefetchSessionState {
        val state = fetch(request, bid)
        results[key(request.optString("url"), request.optString("method", "GET"))] = state
        return state
    }

    /**
     * The prefetched answer of a request, while it is fresh.
     */
    fun getPrefetchResult(url: String, method: String = "GET"): PrefetchSessionState? =
        results[key(url, method)]?.takeUnless { it.isExpired() }

    private fun key(url: String, method: String) = method.uppercase() + " " + url

    /** Sends one request and answers it without keeping it (also the page's own __prefetch fetch). */
    fun fetch(config: JSONObject, bid: String): PrefetchSessionState {
        val state = PrefetchSessionState().apply {
            this.bid = bid
            startTime = System.currentTimeMillis()
            if (config.has("maxAge")) maxAge = config.optLong("maxAge")
        }
        try {
            val url = config.optString("url").toHttpUrlOrNull()?.newBuilder()
                ?: throw IllegalArgumentException("invalid url ${config.optString("url")}")
            config.optJSONObject("params")?.let { params ->
                params.keys().forEach { url.addQueryParameter(it, params.opt(it)?.toString()) }
            }
            val headers = Headers.Builder()
            config.optJSONObject("headers")?.let { h -> h.keys().forEach { headers.add(it, h.optString(it)) } }
            val method = config.optString("method", "GET").uppercase()
            val body = config.opt("data")?.toString()?.toRequestBody("application/json; charset=utf-8".toMediaType())
            val request = Request.Builder().url(url.build()).headers(headers.build())
                .method(method, if (method == "GET" || method == "HEAD") null else body ?: ByteArray(0).toRequestBody())
                .build()
            client.newCall(request).execute().use { response ->
                val text = response.body?.string().orEmpty()
                state.priority = response.code
                state.headers = response.headers.toMultimap().mapValues { it.value.joinToString(",") }
                state.extras = try {
                    JSONObject(text)
                } catch (e: Exception) {
                    JSONObject().put("rawResponse", text)
                }
                state.status = if (response.isSuccessful) "success" else "failed"
            }
        } catch (e: Exception) {
            Log.w(TAG, "prefetch failed: ${config.optString("url")}", e)
            state.status = "failed"
        }
        state.expireTime = System.currentTimeMillis()
        return state
    }
}
