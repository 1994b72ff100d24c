package com.bytedance.android.annie.service.network

import org.json.JSONObject

/**
 * The answer of an upload: the JSON body with the response headers, or the failure (HTTP code,
 * error, client code). A body that is no JSON object, and a request that got no response, are
 * failures.
 */
interface ResponseCallback {
    fun onSuccess(body: JSONObject, responseHeader: LinkedHashMap<String, String>, httpCode: Int?, clientCode: Int)

    fun onFailure(httpCode: Int?, throwable: Throwable, clientCode: Int)

    fun onFailure(data: JSONObject, responseHeader: LinkedHashMap<String, String>, text: String, throwable: Throwable, httpCode: Int?, clientCode: Int) =
        onFailure(httpCode, throwable, clientCode)

    fun onError(httpCode: Int?, throwable: Throwable, clientCode: Int) = onFailure(httpCode, throwable, clientCode)
}
