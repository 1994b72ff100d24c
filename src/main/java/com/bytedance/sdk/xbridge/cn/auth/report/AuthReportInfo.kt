/*
 * Holds one report record named by eventName, with mutable optional fields for url, statusCode and
 * two JSON objects. Each override first passes its arguments to PatchProxy with the shared
 * quickRedirect. If the returned result is supported, that value is used. Otherwise the built-in
 * logic below runs.
 */
package com.bytedance.sdk.xbridge.cn.auth.report

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

class AuthReportInfo(val eventName: String) {

    companion object {

        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

    }

    var enabled: Boolean = false

    var url: String? = null

    var statusCode: Int? = null

    var category: JSONObject? = null

    var metrics: JSONObject? = null

    override fun toString(): String {
        // A hotfix patch may replace this method's result
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 52670)
        if (result.isSupported) {
            return result.result as String
        }
        // statusCode and enabled are left out of this text.
        return "AuthReportInfo : eventName: $eventName, " +
                "category:$category, " +
                "metrics: $metrics, " +
                "url: $url"
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, quickRedirect, false, 52668)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other is AuthReportInfo) {
            // Only eventName is compared, matching hashCode, so two infos named the same but with
            // different urls or metrics are equal.
            return eventName == other.eventName
        }
        return false
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 52667)
        if (result.isSupported) {
            return result.result as Int
        }
        return eventName.hashCode()
    }

}
