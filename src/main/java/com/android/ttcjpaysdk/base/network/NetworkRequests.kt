/*
 * Sends HTTP requests through one shared OkHttp client and hands JSON answers back via a
 * main-looper Handler. request, get and postJson each check the url, build a request with the
 * caller's headers and pass it to enqueue, which turns the response into a JSONObject or an error
 * object. download skips that path and hands over the raw body stream on OkHttp's callback thread.
 */
package com.android.ttcjpaysdk.base.network

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/** Posts the cashier's form requests to its gateway over OkHttp and answers on the main thread. */
object NetworkRequests {
    /**
     * Every call goes through this one client, so all of them share its connection pool and
     * dispatcher.
     */
    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun request(url: String, data: Map<String, String>, headers: Map<String, String>, callback: NetworkCallback): Cancelable? {
        val httpUrl = url.toHttpUrlOrNull()
        // A bad url is reported asynchronously on the main thread, like every other failure, and
        // null is returned because there is no call to cancel.
        if (httpUrl == null) {
            mainHandler.post { callback.onFailure(error("invalid url: $url")) }
            return null
        }
        val form = FormBody.Builder()
        data.forEach { (key, value) -> form.add(key, value) }
        val request = Request.Builder().url(httpUrl).post(form.build())
        // header() replaces an earlier value of the same name instead of adding a second one.
        headers.forEach { (key, value) -> request.header(key, value) }
        return enqueue(request, callback)
    }

    /** A GET of the url with the headers; the answer's body must be JSON. */
    @JvmStatic
    fun get(url: String, headers: Map<String, String>, callback: NetworkCallback): Cancelable? {
        val httpUrl = url.toHttpUrlOrNull()
        if (httpUrl == null) {
            mainHandler.post { callback.onFailure(error("invalid url: $url")) }
            return null
        }
        val request = Request.Builder().url(httpUrl).get()
        headers.forEach { (key, value) -> request.header(key, value) }
        return enqueue(request, callback)
    }

    /** A form POST, as [request]. */
    @JvmStatic
    fun post(url: String, data: Map<String, String>, headers: Map<String, String>, callback: NetworkCallback): Cancelable? =
        request(url, data, headers, callback)

    /** A POST of a JSON body; query fields, if any, go on the url. */
    @JvmStatic
    fun postJson(url: String, query: Map<String, String>?, headers: Map<String, String>, json: String?,
                 callback: NetworkCallback): Cancelable? {
        val builder = url.toHttpUrlOrNull()?.newBuilder()
        if (builder == null) {
            mainHandler.post { callback.onFailure(error("invalid url: $url")) }
            return null
        }
        query?.forEach { (key, value) -> builder.addQueryParameter(key, value) }
        val request = Request.Builder().url(builder.build())
            .post((json ?: "{}").toRequestBody("application/json; charset=utf-8".toMediaType()))
        headers.forEach { (key, value) -> request.header(key, value) }
        return enqueue(request, callback)
    }

    /** Fetches the url's body as a stream, handed over on the network thread; its reader closes it. */
    @JvmStatic
    fun download(url: String, callback: NetworkStreamCallback) {
        val httpUrl = url.toHttpUrlOrNull()
        if (httpUrl == null) {
            callback.onFailure()
            return
        }
        client.newCall(Request.Builder().url(httpUrl).build()).enqueue(object : Callback {
            // Unlike the JSON calls, failures here are reported on the network thread, not the
            // main one.
            override fun onFailure(call: Call, e: IOException) = callback.onFailure()

            override fun onResponse(call: Call, response: Response) {
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    // The response is closed only on failure; on success the stream stays open for
                    // the receiver to read and close.
                    response.close()
                    callback.onFailure()
                    return
                }
                callback.onSuccess(body.byteStream())
            }
        })
    }

    /** The answer a page gets for a request the cashier refuses to send. */
    @JvmStatic
    fun buildErrorResponse(url: String?): JSONObject =
        JSONObject().put("error_code", -1).put("error_msg", "request refused: ${url ?: ""}")

    private fun enqueue(request: Request.Builder, callback: NetworkCallback): Cancelable {
        val call = client.newCall(request.build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callback.onFailure(error(e.message)) }
            }

            override fun onResponse(call: Call, response: Response) {
                // use reads the whole body as text and closes the response before any parsing
                // starts.
                val body = response.use { it.body?.string() }
                // A non-2xx code, a missing body and text that is not a JSON object all give null,
                // and so onFailure with the status code, as in "http 500". A 200 with "[]" also
                // fails, as "http 200".
                val json = try {
                    if (response.isSuccessful && body != null) JSONObject(body) else null
                } catch (e: Exception) {
                    null
                }
                mainHandler.post {
                    if (json != null) callback.onSuccess(json) else callback.onFailure(error("http ${response.code}"))
                }
            }
        })
        // Cancelling a running call makes OkHttp report it through onFailure, so the callback
        // still hears of it, on the main thread.
        return object : Cancelable {
            override fun cancel() {
                call.cancel()
            }
        }
    }

    /**
     * Every failure object carries error_msg, which is empty when the message is null.
     */
    private fun error(message: String?): JSONObject = JSONObject().put("error_msg", message ?: "")
}
