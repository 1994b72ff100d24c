/*
 * Extensions append URL-encoded key=value pairs, each led by an ampersand, to a builder and return
 * it for chaining.
 */
package com.bytedance.bdturing.utils

import com.bytedance.bdturing.LogUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

fun StringBuilder.appendParams(key: String, value: Int): StringBuilder {
    return appendParams(key, value.toString())
}

fun StringBuilder.appendParams(key: String, value: String?): StringBuilder {
    // A null value skips the pair entirely, key included.
    if (value != null) {
        try {
            append("&")
            append(key)
            append("=")
            append(URLEncoder.encode(value, "utf-8"))
        } catch (e: UnsupportedEncodingException) {
            LogUtil.printException(e)
        }
    }
    return this
}
