package com.bytedance.android.annie.service.network

import android.util.Pair

/**
 * A finished HTTP exchange as the network service hands it back.
 */
class HttpResponse {
    var statusCode: Int = 0
    var headers: List<Pair<String, String>>? = null
    var body: ByteArray = ByteArray(0)
    var contentType: String? = null
    var extraCode: Int = 0

    fun getHeader(name: String): String? = headers?.firstOrNull { it.first.equals(name, ignoreCase = true) }?.second
}
