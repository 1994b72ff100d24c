@file:JvmName("CustomFrescoTTNetFetcherKt")

package com.quatetix.business_base.image

import java.net.URLDecoder

/**
 * Returns the non-blank value of the query parameter [param] in [rawUrl], or an empty string.
 */
fun getUrlParam(rawUrl: String, param: String): String {
    var result = ""
    try {
        // Each name and value is decoded after splitting, so an encoded '&' or '=' stays in the value.
        val url = rawUrl
        val indexQuestionMark = url.indexOf('?')
        if (indexQuestionMark != -1) {
            val strings = url.substring(indexQuestionMark + 1).split("&")
            // The last non-blank match wins. For "a?k=1&k=2", the result is "2".
            for (test in strings.indices) {
                val delimiter = strings[test].indexOf("=")
                // A segment with no '=' is skipped.
                if (delimiter == -1) continue
                val name = URLDecoder.decode(strings[test].substring(0, delimiter), "utf-8")
                var value = URLDecoder.decode(strings[test].substring(delimiter + 1), "utf-8")
                if (name == param && value.trim().isNotEmpty()) {
                    result = value
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}
