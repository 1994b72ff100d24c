package com.android.ttcjpaysdk.base.network

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/** Posts the cashier's form requests to its gateway over OkHttp and answers on the main thread. */
object NetworkRequests {
    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun request(url: String, data: Map<String, String>, headers: Map<String, String>, callback: NetworkCallback): Cancelable? {
        val httpUrl = url.toHttpUrlOrNull()
        if (httpUrl == null) {
            mainHandler.post { callback.onFailure(error("invalid url: $url")) }
            return null
        }
        val form = FormBody.Builder()
        data.forEach { (key, value) -> form.add(key, value) }
        val request = Request.Builder().url(httpUrl).post(form.build())
        headers.forEach { (key, value) -> request.header(key, value) }
        val call = client.newCall(request.build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callback.onFailure(error(e.message)) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.use { it.body?.string() }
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
        return object : Cancelable {
            override fun cancel() {
                call.cancel()
            }
        }
    }

    private fun error(message: String?): JSONObject = JSONObject().put("error_msg", message ?: "")
}
