/*
 * Helpers that append encoded query parameters to a URL and check whether a URL's host is the
 * WeChat Pay H5 host.
 */
package com.android.ttcjpaysdk.base.h5.utils

import android.net.Uri
import android.text.TextUtils
import java.net.URLEncoder

/**
 * url相关工具类
 */
public object UrlUtils {

    /**
     * 将 params 添加到 url 后面
     * @param url 要添加的url
     * @param params 要增加的参数列表
     */
    @JvmStatic
    public fun appendParams(url: String?, params: Map<String, String>): String {
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        val builder = StringBuilder(url!!)
        // An existing "?" means the URL already has a query, so the new pairs join it with "&".
        if (url.contains("?")) {
            builder.append("&")
        } else {
            builder.append("?")
        }
        try {
            params.forEach { (key: String, value: String?) ->
                builder.append(key).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&")
            }
            // Drops the trailing separator. "a.com" with {k: "v w"} gives "a.com?k=v+w", and empty
            // params drop the "?" again, returning the URL unchanged.
            return builder.substring(0, builder.length - 1)
        } catch (e: Exception) {
            // If encoding throws, the URL is returned without any added parameters.
            return url
        }
    }


    /**
     * 判断是否是微信h5支付链接
     * @param url 要判断的 url
     */
    @JvmStatic
    public fun isWxTenpayUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val uri = Uri.parse(url)
        // This is an exact, case-sensitive host comparison, so subdomains do not match.
        return uri?.host == "wx.tenpay.com"
    }
}
