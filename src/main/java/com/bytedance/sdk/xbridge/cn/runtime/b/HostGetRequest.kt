package com.bytedance.sdk.xbridge.cn.runtime.b

import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostNetworkDepend
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import kotlin.concurrent.thread

/**
 * GET requests for host code: the params and the host network's common params go in the query; the
 * request runs on its own thread and the callback hears the JSON answer there.
 */
object HostGetRequest {
    private val client = OkHttpClient()

    @JvmStatic
    fun send(url: String, params: Map<String, String>, callback: GetRequestCallback, depend: IHostNetworkDepend) {
        thread(name = "xbridge-get") {
            var code: Int? = null
            var headers: LinkedHashMap<String, String>? = null
            val body = try {
                val builder = url.toHttpUrl().newBuilder()
                params.forEach { (key, value) -> builder.addQueryParameter(key, value) }
                depend.getAPIParams().forEach { (key, value) -> builder.addQueryParameter(key, value.toString()) }
                client.newCall(Request.Builder().url(builder.build()).build()).execute().use { response ->
                    code = response.code
                    headers = response.headers.associateTo(LinkedHashMap()) { it.first to it.second }
                    JSONObject(response.body?.string().orEmpty())
                }
            } catch (e: Exception) {
                callback.onFailure(code, headers, e, -1)
                return@thread
            }
            callback.onSuccess(body, headers!!, code, 0)
        }
    }
}
