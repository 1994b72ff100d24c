package com.quatetix.image.crypto

import java.net.URLDecoder

object UrlParamParser {
    /**
     * Returns the value of the last pair whose key equals param and whose value is not blank, else
     * "". For example, "?a=1&a=2" gives "2", and "?a= x" gives " x" untrimmed.
     */
    @JvmStatic fun getQueryParam(
        rawUrl: String,
        param: String
    ): String {
        var url = ""
        try {
            // Each key and value is percent-decoded after splitting, so an encoded '&' or '='
            // stays in the value. A decode failure leaves the result "".
            val realUrl = rawUrl
            val startIndex = realUrl.indexOf('?')
            if (startIndex != -1) {
                val queryString = realUrl.substring(startIndex + 1)
                val pairs = queryString.split("&")
                for (pair in pairs) {
                    val pos = pair.indexOf("=")
                    // parameters without a value cannot match
                    if (pos == -1) {
                        continue
                    }
                    val key = URLDecoder.decode(pair.substring(0, pos), "utf-8")
                    val value = URLDecoder.decode(pair.substring(pos + 1), "utf-8")
                    if (key == param && value.trim().isNotEmpty()) {
                        url = value
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return url
    }
}
