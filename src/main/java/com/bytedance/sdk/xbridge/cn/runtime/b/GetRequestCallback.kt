package com.bytedance.sdk.xbridge.cn.runtime.b

import org.json.JSONObject

/**
 * The answer of a request made through HostGetRequest: the JSON body with its headers and HTTP code (statusCode 0),
 * or the failure.
 */
interface GetRequestCallback {
    fun onSuccess(body: JSONObject, responseHeader: LinkedHashMap<String, String>, code: Int?, statusCode: Int)

    fun onFailure(code: Int?, responseHeader: LinkedHashMap<String, String>?, throwable: Throwable, statusCode: Int)
}
