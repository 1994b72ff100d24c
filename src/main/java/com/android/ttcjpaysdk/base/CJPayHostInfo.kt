package com.android.ttcjpaysdk.base

import android.content.Context
import org.json.JSONObject

/** What the host app told the cashier about itself: app and device ids, its context and language. */
class CJPayHostInfo {
    /** The title the host gives the cashier's pages. */
    @JvmField
    var titleStr: String? = null

    /** The merchant's app and merchant ids of this cashier session. */
    @JvmField
    var appId: String? = null

    @JvmField
    var merchantId: String? = null

    /** The device's risk-control fields that the host hands in. */
    var riskInfoParams: Map<String, String>? = null

    /** The fields a page hands to a module that it opens (top-up, withdrawal, bank cards). */
    var requestParams: HashMap<String, String>? = null

    companion object {
        /** A copy to hand on with other fields; a new empty host for none. */
        @JvmStatic
        fun copy(hostInfo: CJPayHostInfo?): CJPayHostInfo = CJPayHostInfo().also { copy ->
            if (hostInfo != null) {
                copy.titleStr = hostInfo.titleStr
                copy.appId = hostInfo.appId
                copy.merchantId = hostInfo.merchantId
                copy.riskInfoParams = hostInfo.riskInfoParams
                copy.requestParams = hostInfo.requestParams
            }
        }


        /** The host as the cashier's web pages get it; null for no host. */
        @JvmStatic
        fun toJson(hostInfo: CJPayHostInfo?): JSONObject? {
            hostInfo ?: return null
            return JSONObject()
                .put("aid", aid ?: "")
                .put("did", did ?: "")
                .put("app_id", hostInfo.appId ?: "")
                .put("merchant_id", hostInfo.merchantId ?: "")
                .put("title", hostInfo.titleStr ?: "")
        }

        @JvmField
        var aid: String? = null

        @JvmField
        var did: String? = null

        /** The signed-in user's id. */
        @JvmField
        var uid: String? = null

        @JvmField
        var applicationContext: Context? = null

        @JvmField
        var languageTypeStr: String? = null

        /** The theme the host asks the cashier to take ("light" or "dark"); empty to choose by other means. */
        @JvmField
        var inheritTheme: String? = null

        /** True when the cashier follows the app's night mode. */
        @JvmField
        var isFollowSystemTheme: Boolean = false

        /** The test (BOE) environment the host uses, sent as X-TT-ENV; null on the production server. */
        @JvmField
        var boeEnv: String? = null
    }
}
