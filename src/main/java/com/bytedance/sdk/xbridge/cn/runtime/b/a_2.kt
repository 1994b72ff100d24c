package com.bytedance.sdk.xbridge.cn.runtime.b

import org.json.JSONObject

/**
 * The answer of a request made through e_2: the JSON body with its headers and HTTP code (statusCode 0),
 * or the failure.
 */
interface a_2 {
    fun a(body: JSONObject, responseHeader: LinkedHashMap<String, String>, code: Int?, statusCode: Int)

    fun a(code: Int?, responseHeader: LinkedHashMap<String, String>?, throwable: Throwable, statusCode: Int)
}
