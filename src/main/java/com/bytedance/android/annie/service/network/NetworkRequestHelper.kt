/*
 * Turns request inputs into string maps and URLs, starts requests through RequestBuilder, and
 * routes the outcome of a posted request back to a ResponseCallback on the main thread. For posted
 * requests, handleConnection picks the path. If an error or a message exists, handleError posts an
 * ErrorCallbackRunnable; otherwise handleResponse posts a ResponseCallbackRunnable. The two paths
 * exclude each other, so each handleConnection call posts exactly one callback.
 */
package com.bytedance.android.annie.service.network

import android.text.TextUtils
import android.util.Log
import com.bytedance.android.annie.api.card.IHybridComponent.HybridType
import com.bytedance.android.annie.depend.IHostNetworkDepend
import com.bytedance.android.annie.util.ThreadUtils
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

object NetworkRequestHelper {

    private val tag = NetworkRequestHelper::class.java.simpleName

    /**
     * Used by ResponseCallbackRunnable to tag a body that fails to parse with the x-tt-logid
     * header value, or with an empty string when that header is absent.
     */
    internal fun resolveRequestLogId(headers: LinkedHashMap<String, String>) = headers.getRequestLogId()

    /**
     * Maps and lists become JSON text and null becomes an empty string; anything else uses
     * toString, so the value 5 becomes "5".
     */
    fun Any?.toJsonString(): String {
        if (this == null) return ""
        return when (this) {
            is Map<*, *> -> JSONObject(this).toString()
            is List<*> -> JSONArray(this).toString()
            else -> this.toString()
        }
    }

    fun Map<String, Any?>?.toStringValueMap(): LinkedHashMap<String, String> {
        val resultMap = LinkedHashMap<String, String>()
        this?.forEach { entry ->
            val value = entry.value.toJsonString()
            // Entries whose value converts to an empty string are dropped, so {a: null, b: 1}
            // gives {b: "1"}, whereas toStringMap gives {a: "", b: "1"}.
            if (value.isNotEmpty()) {
                resultMap[entry.key] = value
            }
        }
        return resultMap
    }

    fun Map<String, Any?>?.toStringMap(): Map<String, String> {
        this ?: return emptyMap()
        return mapValues { entry ->
            entry.value.toJsonString()
        }
    }

    fun buildUrl(url: String, params: Map<String, Any?>?, type: HybridType, sendTag: Boolean): String {
        val builder = UrlBuilder(url)
        // Each value goes through toJsonString, so a null value reaches addParam as an empty
        // string.
        params?.forEach { entry -> builder.addParam(entry.key, entry.value.toJsonString()) }
        if (sendTag) {
            // Types other than H5 and LYNX still add this parameter, with an empty value.
            builder.addParam(
                "request_tag_from",
                if (type == HybridType.H5) "h5" else if (type == HybridType.LYNX) "lynx" else ""
            )
        }
        Log.d(tag, "build url is " + builder.build())
        return builder.build()
    }

    fun sendPostRequest(
        targetUrl: String,
        headers: LinkedHashMap<String, String>,
        postFilePart: LinkedHashMap<String, File>,
        params: Map<String, String>,
        callback: ResponseCallback,
        hostNetworkDepend: IHostNetworkDepend,
        withRequestTag: Boolean
    ) {
        // The configured builder is the object that handleConnection reads code, url, message,
        // headers and error from.
        handleConnection(
            RequestBuilder(targetUrl = targetUrl)
                .headers(headers)
                .postFileParts(postFilePart)
                .params(params)
                .withRequestTag(withRequestTag)
                .withHostNetworkDepend(hostNetworkDepend)
            , callback
        )
    }

    fun sendRequest(targetUrl: String, headers: LinkedHashMap<String, String>,
        callback: NetworkRequestSender, hostNetworkDepend: IHostNetworkDepend, withRequestTag: Boolean) {
        // Unlike sendPostRequest, this leaves the outcome to the NetworkRequestSender, and nothing
        // here posts to the main thread.
        callback.send(RequestBuilder(targetUrl).headers(headers).withRequestTag(withRequestTag).hostNetworkDepend(hostNetworkDepend))
    }

    private fun handleConnection(connection: NetworkError?, callback: ResponseCallback) {
        // A missing connection is always reported with code -408 and errorCode 0.
        if (connection == null) {
            Log.d(tag, "connection is null")
            handleError(-408, "connection failed", null, 0, callback)
            return
        }

        // An empty url is treated the same as a missing one.
        val responseUrl = connection.url.takeIf { !it.isNullOrEmpty() }
        val errorCode = connection.errorCode
        if (responseUrl == null) {
            Log.d(tag, "response body is null")
            if (!handleError(connection.code, connection.message, connection.error, errorCode ?: 0, callback)) {
                // Reached only when there is neither an error nor a message, so the callback gets
                // a null body, which ResponseCallbackRunnable cannot parse and reports through
                // onFailure.
                handleResponse(responseUrl, connection.headers, connection.code, errorCode ?: 0, callback)
            }
            return
        }

        if (!handleError(connection.code, connection.message, connection.error, errorCode ?: 0, callback)) {
            Log.d(tag, "handle response body")
            // The url value is what gets passed on as the body to be parsed.
            handleResponse(responseUrl, connection.headers, connection.code,
                    errorCode ?: 0,
                    callback)
        }
    }

    // returns true if an error or an error message was reported to the callback
    private fun handleError(code: Int?, message: String?, error: Throwable?,
                            errorCode: Int,
                            callback: ResponseCallback): Boolean {
        // With neither an exception nor a message there is nothing to report, and the caller falls
        // through to handleResponse.
        if (error == null && TextUtils.isEmpty(message)) {
            return false
        }

        // A non-empty message wins, then the exception's message, then empty text; for example, an
        // empty message with an error whose message is "timeout" gives "timeout".
        val realMessage = if (!message.isNullOrEmpty()) message else error?.message ?: ""
        // Posting to the main handler means onError runs later on the main thread, not inside this
        // call.
        ThreadUtils.getMainHandler().post(ErrorCallbackRunnable(
                callback,
                code,
                error,
                realMessage,
                errorCode)
        )
        Log.d(tag, "handle error finish")
        return true
    }

    private fun handleResponse(
        body: String?,
        headers: LinkedHashMap<String, String>,
        code: Int?,
        errorCode: Int,
        callback: ResponseCallback
    ) {
        ThreadUtils.getMainHandler().post(
            ResponseCallbackRunnable(body, headers, callback, code, errorCode)
        )
    }

    private fun LinkedHashMap<String, String>.getRequestLogId(): String {
        // The key match is case-sensitive, and a missing key and a null value both give an empty
        // string.
        return if (this.containsKey("x-tt-logid")) this["x-tt-logid"] ?: "" else ""
    }
}
