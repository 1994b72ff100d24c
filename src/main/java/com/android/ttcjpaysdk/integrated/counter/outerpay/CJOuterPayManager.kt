package com.android.ttcjpaysdk.integrated.counter.outerpay

import android.net.Uri

/** Reads the pay data that an outside app or page hands the outer cashier. */
object CJOuterPayManager {
    /** The uri's query as a map; a repeated key keeps its first value. */
    fun parseUriParams(uri: Uri): Map<String, String> {
        val params = mutableMapOf<String, String>()
        for (key in uri.queryParameterNames) {
            params[key] = uri.getQueryParameter(key) ?: ""
        }
        return params
    }
}
