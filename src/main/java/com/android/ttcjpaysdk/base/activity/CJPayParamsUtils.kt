package com.android.ttcjpaysdk.base.activity

import android.net.Uri
import android.webkit.CookieManager
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import org.json.JSONObject

/** The payment gateway's address and the common fields of its requests. */
object CJPayParamsUtils {
    /** The gateway's scheme and host, from the "cjpay_server_domain" setting; "" when none is set. */
    @JvmStatic
    fun getServerDomain(): String = CJPaySettingsManager.getInstance().getString("cjpay_server_domain") ?: ""

    /** The gateway's host name alone; "" when none is set. */
    @JvmStatic
    fun getHostDomain(): String = Uri.parse(getServerDomain()).host ?: ""

    /** The cookies the web view holds for the gateway, which a page's own requests to it carry. */
    @JvmStatic
    fun getCookie(): String {
        val domain = getServerDomain()
        if (domain.isEmpty()) {
            return ""
        }
        return CookieManager.getInstance().getCookie(domain) ?: ""
    }

    /** The form of a gateway call: its method, format, charset, version, ids and business content. */
    @JvmStatic
    fun buildHttpData(method: String, bizContent: String, appId: String?, merchantId: String?): Map<String, String> {
        val data = LinkedHashMap<String, String>()
        data["method"] = method
        data["format"] = "JSON"
        data["charset"] = "utf-8"
        data["version"] = "2.0.0"
        if (!appId.isNullOrEmpty()) {
            data["app_id"] = appId
        }
        if (!merchantId.isNullOrEmpty()) {
            data["merchant_id"] = merchantId
        }
        data["biz_content"] = bizContent
        return data
    }

    /** The headers of a gateway call: the host's device info and the caller's own. */
    @JvmStatic
    fun buildNetHeaderData(url: String, method: String, extra: Map<String, String>?): Map<String, String> {
        val headers = LinkedHashMap<String, String>()
        headers["devinfo"] = JSONObject()
            .put("aid", CJPayHostInfo.aid ?: "")
            .put("did", CJPayHostInfo.did ?: "")
            .toString()
        extra?.let { headers.putAll(it) }
        return headers
    }
}
