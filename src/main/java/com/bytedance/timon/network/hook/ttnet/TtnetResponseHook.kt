/*
 * Wraps a TTNet retrofit response so the hook pipeline can read its URL parts, headers, status and
 * JSON body, and can swap in a new body. URI parts and headers are computed on first use and
 * cached in fields, while the body is read fresh on each getBody call. setResponseBody only
 * records a replacement, and it takes effect when replaceBody is called afterwards.
 */
package com.bytedance.timon.network.hook.ttnet

import android.net.Uri
import com.bytedance.retrofit2.b.d_2
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.timon.network.hook.api.AbsNetworkHookApi
import com.bytedance.timon.network.hook.api.HookCallback
import com.bytedance.timon.network.hook.api.ResponseHookApi
import com.bytedance.timon.network.hook.ttnet.contenttype.JsonContentType
import java.io.InputStreamReader
import java.util.Locale

class TtnetResponseHook(
        private val response: d_2,
        private val iNetHookPipelineInvoker: HookCallback,
        stage: AbsNetworkHookApi.Stage) : ResponseHookApi(stage) {

    /**
     * Filled together by parseUri; null means either not parsed yet or the URL lacks that part,
     * and in that case the URL is parsed again on the next call.
     */
    private var path: String? = null
    private var scheme: String? = null
    private var host: String? = null
    private var headers: HashMap<String, ArrayList<String>>? = null
    /**
     * Replacement body from the pipeline; null means the response is left untouched.
     */
    private var modifiedBody: String? = null


    fun getUrl3(): String {
        return response.a()
    }

    override fun getMethod(): String? {
        if (host == null) {
            parseUri()
        }
        return host
    }

    override fun getHost(): String? {
        if (path == null) {
            parseUri()
        }
        return path
    }

    override fun getPath(): String? {
        if (scheme == null) {
            parseUri()
        }
        return scheme
    }

    private fun parseUri() {
        val uri = Uri.parse(getUrl3())
        path = uri.path
        scheme = uri.scheme
        host = uri.host
    }

    override fun getHeaders(): Map<String, List<String>> {
        if (headers == null) {
            val headerMap = HashMap<String, ArrayList<String>>()
            response.d()?.forEach {
                // Names are lowercased so headers that differ only in case are merged, e.g.
                // "Set-Cookie: a" and "set-cookie: b" become set-cookie -> [a, b].
                val key = it.a().lowercase(Locale.getDefault())
                val list = headerMap[key] ?: ArrayList()
                list.add(it.b())
                headerMap[key] = list
            }
            // Cached even when the response has no headers, so later calls return the same empty
            // map.
            headers = headerMap
        }
        return headers!!
    }

    override fun getBody(): String? {
        var result: String? = null
        try {
            if (response.e() == null) return null
            if (!JsonContentType.isJsonMediaType(response.e().mimeType())) return null

            val jsonResponseBody = response.e()

            when (jsonResponseBody) {
                is TypedByteArray -> {
                    // readLines drops line terminators, so a body with the three lines {, "a":1
                    // and } comes back as {"a":1}. Any other body class leaves the result null.
                    result = InputStreamReader(jsonResponseBody.`in`()).readLines().fold(StringBuilder()) { acc, line -> acc.append(line) }.toString()
                }
            }
        } catch (e: Exception) {
            // Read failures are reported to the callback and the method returns null.
            iNetHookPipelineInvoker.onError("TTNetworkResponseHookImpl_getBody", e)
        }
        return result
    }

    override fun getStatusCode(): Int {
        return response.b()
    }

    override fun getReasonPhrase(): String {
        return response.c() ?: ""
    }

    override fun setResponseBody(body: String?) {
        this.modifiedBody = body
    }

    /**
     * 判断response body是否被修改过
     */
    fun hasModifiedBody(): Boolean {
        return modifiedBody != null
    }

    /**
     * 真正替换掉response的body
     * 用反射的方式
     */
    fun replaceBody() {
        if (!hasModifiedBody()) {
            return
        }

        val body = modifiedBody ?: return

        if (response.e() is TypedByteArray) {
            // The body bytes are overwritten in place through reflection with the UTF-8 encoding
            // of the new body. Bodies of any other class keep their content.
            val bytesFiled = response.e().javaClass.getDeclaredField("bytes")
            bytesFiled.isAccessible = true
            bytesFiled.set(response.e(), body.toByteArray())
        }
    }

    /**
     * A fixed label; the request URL itself comes from getUrl3.
     */
    override fun getUrl(): String = "ttnet_response"
}
