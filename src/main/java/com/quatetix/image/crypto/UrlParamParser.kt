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
            // The whole URL is percent-decoded before splitting, so an encoded '&' or '=' inside a
            // value acts as a separator. A decode failure leaves the result "".
            val realUrl = URLDecoder.decode(rawUrl, "utf-8")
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
                    val key = pair.substring(0, pos)
                    val value = pair.substring(pos + 1)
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
