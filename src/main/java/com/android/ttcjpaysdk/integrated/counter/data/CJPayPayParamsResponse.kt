package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.JsonBean
import org.json.JSONObject

/**
 * The payment server's answer to creating an order: a code ("CD0000" when the order stands), its
 * message and the cashier parameters as a JSON text.
 */
class CJPayPayParamsResponse(
    @JvmField var code: String? = null,
    @JvmField var msg: String? = null,
    @JvmField var params: String? = null
) : JsonBean {
    /** The parameters parsed, or null when they are empty or no JSON object. */
    val requestParams: JSONObject?
        get() = try {
            if (params.isNullOrEmpty()) null else JSONObject(params!!)
        } catch (e: Exception) {
            null
        }

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): CJPayPayParamsResponse = CJPayPayParamsResponse(
            json.optString("code"),
            json.optString("msg"),
            json.optJSONObject("params")?.toString() ?: json.optString("params")
        )
    }
}
