@file:JvmName("CustomFrescoTTNetFetcherKt")

package com.quatetix.business_base.image

import java.net.URLDecoder

/**
 * Returns the non-blank value of the query parameter [param] in [rawUrl], or an empty string.
 */
fun getUrlParam(rawUrl: String, param: String): String {
    var result = ""
    try {
        // The whole URL is decoded before splitting, so an encoded '&' or '=' acts as a separator.
        val url = URLDecoder.decode(rawUrl, "utf-8")
        val indexQuestionMark = url.indexOf('?')
        if (indexQuestionMark != -1) {
            val strings = url.substring(indexQuestionMark + 1).split("&")
            // The last non-blank match wins. For "a?k=1&k=2", the result is "2".
            for (test in strings.indices) {
                val delimiter = strings[test].indexOf("=")
                // A segment with no '=' throws; the exception is caught, and any value found
                // earlier is returned.
                val name = strings[test].substring(0, delimiter)
                var value = strings[test].substring(delimiter + 1)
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
