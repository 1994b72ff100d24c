/*
 * Parses a response body into a JSONObject on run and hands it to onSuccess. A body that fails to
 * parse goes to onFailure instead, along with the raw text, the exception and an object holding
 * only the request log id.
 */
package com.bytedance.android.annie.service.network

import org.json.JSONObject

class ResponseCallbackRunnable(
    private val responseBody: String?,
    private val responseHeader: LinkedHashMap<String, String>,
    private val callback: ResponseCallback,
    private val code: Int?,
    private val errorCode: Int
) : Runnable {
    override fun run() {
        runCatching {
            var e: Throwable? = null
            var exceptionTxt: String? = null
            var txt: String? = null
            val data = try {
                JSONObject(responseBody)
            } catch (throwable: Throwable) {
                e = throwable
                exceptionTxt = throwable::class.java.toString() + ":" + throwable.message
                txt = responseBody
                JSONObject().put(
                    "_Header_RequestID",
                    NetworkRequestHelper.resolveRequestLogId(responseHeader)
                )
            }
            // All three are set only in the catch, so this branch means parsing failed.
            if (!exceptionTxt.isNullOrEmpty() || e != null || txt != null) {
                callback.onFailure(data, responseHeader, txt
                        ?: "", e ?: Throwable(exceptionTxt), code, errorCode)
            } else {
                callback.onSuccess(data, responseHeader, code, errorCode)
            }
        }.exceptionOrNull()?.run {
            callback.onFailure(JSONObject(), responseHeader, "", this, code, errorCode)
        }
    }
}
