/*
 * Builds analytics payloads for the cashier and sends them through the callback center's
 * sendEvent, some with a separate track-info object and one with an extra ext object. Most
 * reporters start from CJPayParamsUtils.getCommonLogParams and add error fields, a button name, a
 * URL or a pre_method label that mapPreMethod derives from pay_type. JSON building sits inside try
 * blocks that swallow exceptions. In most methods the event is still sent afterwards, with
 * whatever fields were added before the failure. reportCashierBySdk also records app id, merchant
 * id and service on the callback center and can rewrite the track-info string it returns.
 */
package com.android.ttcjpaysdk.util

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.activity.CJPayParamsUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

object TrackEventReporter {
    fun reportEvent(eventName: String, merchantId: String?, appId: String?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(eventName, merchantId, appId), this, changeQuickRedirect, false, 2924)
        if (proxy.isSupported) {
            return
        }
        // There is no try block here, so an exception from building or sending the params reaches
        // the caller.
        val params = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
        CJPayCallBackCenter.getInstance().sendEvent(eventName, params)
    }

    fun reportErrorEvent(eventName: String, errorCode: String, errorMessage: String) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(eventName, errorCode, errorMessage), this, changeQuickRedirect, false, 2921)
        if (proxy.isSupported) {
            return
        }
        val params = JSONObject()
        try {
            params.put("params_for_special", "tppp")
            params.put("error_code", errorCode)
            params.put("error_msg", errorMessage)
        } catch (ignored: Exception) {
        }
        // Sent even if a put failed, carrying the fields added before the failure.
        CJPayCallBackCenter.getInstance().sendEvent(eventName, params)
    }

    fun reportIllegalExecuteParams() {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 2926)
        if (proxy.isSupported) {
            return
        }
        val params = JSONObject()
        try {
            params.put("params_for_special", "tppp")
        } catch (ignored: Exception) {
        }
        // The payload holds only the params_for_special marker, under a fixed event name.
        CJPayCallBackCenter.getInstance().sendEvent("wallet_rd_illegal_execute_params", params)
    }

    fun reportH5IllegalFromDeepLink(merchantId: String?, appId: String?, url: String?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(merchantId, appId, url), this, changeQuickRedirect, false, 2929)
        if (proxy.isSupported) {
            return
        }
        try {
            val params = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
            params.put("url", url)
            // Unlike the other reporters, sending happens inside the try. A failure while building
            // the params or adding the url skips the event entirely.
            CJPayCallBackCenter.getInstance().sendEvent("wallet_rd_h5_illegal_from_deep_link", params)
        } catch (ignored: Exception) {
        }
    }

    fun reportCashierImpFailed(errorCode: String, errorMessage: String) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(errorCode, errorMessage), this, changeQuickRedirect, false, 2928)
        if (proxy.isSupported) {
            return
        }
        var params = JSONObject()
        try {
            // Empty merchant and app ids are passed. If this call throws, the initially empty
            // object is sent with no error fields.
            params = CJPayParamsUtils.getCommonLogParams("", "")
            params.put("error_code", errorCode)
            params.put("error_msg", errorMessage)
        } catch (ignored: Exception) {
        }
        CJPayCallBackCenter.getInstance().sendEvent("wallet_rd_cashier_imp_failed", params)
    }

    /**
     * Reports the cashier launch and stores app/merchant/service on the callback center.
     * For service 10 the app and merchant ids are stripped from the returned track info.
     */
    fun reportCashierBySdk(trackInfoStr: String?, payParams: String?, pluginType: Int): String? {
        // result starts as the input string. It is returned unchanged for every service except 10,
        // and also when parsing fails before the rewrite.
        var result = trackInfoStr
        val proxy = PatchProxy.proxy(arrayOf(trackInfoStr, payParams, pluginType), this, changeQuickRedirect, false, 2930)
        if (proxy.isSupported) {
            return proxy.result as String?
        }
        var json = JSONObject()
        var trackInfo = JSONObject()
        var params = JSONObject()
        try {
            var innerTrackInfo = JSONObject()
            // A null or empty string leaves json and trackInfo empty, so the app and merchant ids
            // become empty strings through optString.
            if (!trackInfoStr.isNullOrEmpty()) {
                val originJson = JSONObject(trackInfoStr)
                innerTrackInfo = originJson.optJSONObject("track_info") ?: JSONObject()
                json = originJson
            }
            trackInfo = innerTrackInfo
            val appId = trackInfo.optString("app_id")
            val merchantId = trackInfo.optString("merchant_id")
            CJPayCallBackCenter.getInstance().setAppId(appId)
            CJPayCallBackCenter.getInstance().setMerchantId(merchantId)
            // The service is stored as the decimal string of pluginType, for example 10 becomes
            // "10".
            CJPayCallBackCenter.getInstance().setService(pluginType.toString() + "")
            // Example: {"track_info":{"app_id":"a","merchant_id":"m","k":1}} with service 10
            // returns {"track_info":{"k":1}}. The ids "a" and "m" were read before removal, so
            // they still reach the callback center and the common log params.
            if (pluginType == 10) {
                trackInfo.remove("app_id")
                trackInfo.remove("merchant_id")
                // trackInfo is the same object stored inside json, so the removals already show in
                // json. Removing and putting it again reattaches it explicitly.
                json.remove("track_info")
                json.put("track_info", trackInfo)
                result = json.toString()
            }
            params = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
            params.put("service", pluginType)
            // A null payParams is logged as an empty string.
            params.put("pay_params", if (payParams != null) payParams else "")
        } catch (ignored: Exception) {
        }
        // Sent even if parsing failed, with whatever params and trackInfo were assigned by then.
        // For service 10, the ids are already removed from the trackInfo sent here.
        CJPayCallBackCenter.getInstance().sendEvent("wallet_cashier_by_sdk", params, trackInfo)
        return result
    }

    fun reportRiskWarnPopImp(trackInfoStr: String?, merchantId: String, appId: String) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(trackInfoStr, merchantId, appId), this, changeQuickRedirect, false, 2922)
        if (proxy.isSupported) {
            return
        }
        var params = JSONObject()
        var trackInfo = JSONObject()
        try {
            params = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
            // JSONObject throws on null or malformed input. The catch then leaves trackInfo empty
            // and params without pre_method.
            var innerTrackInfo = JSONObject(trackInfoStr).optJSONObject("track_info")
            if (innerTrackInfo == null) {
                innerTrackInfo = JSONObject()
            }
            trackInfo = innerTrackInfo
            val payType = trackInfo.optString("pay_type")
            val mainPayType = trackInfo.optString("primary_pay_type")
            // For example, pay_type "13" with primary_pay_type "13_4" gives
            // Pre_Pay_Balance_Bankcard, and pay_type "2" gives alipay.
            params.put("pre_method", mapPreMethod(payType, mainPayType))
        } catch (ignored: Exception) {
        }
        CJPayCallBackCenter.getInstance().sendEvent("wallet_cashier_riskwarn_pop_imp", params, trackInfo)
    }

    fun reportRiskWarnPopClick(trackInfoStr: String?, merchantId: String, appId: String, buttonDesc: String) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(trackInfoStr, merchantId, appId, buttonDesc), this, changeQuickRedirect, false, 2923)
        if (proxy.isSupported) {
            return
        }
        var params = JSONObject()
        var trackInfo = JSONObject()
        try {
            params = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
            // button_name is added before parsing, so malformed track info still yields a click
            // event that records the button.
            params.put("button_name", buttonDesc)
            var innerTrackInfo = JSONObject(trackInfoStr).optJSONObject("track_info")
            if (innerTrackInfo == null) {
                innerTrackInfo = JSONObject()
            }
            trackInfo = innerTrackInfo
            val payType = trackInfo.optString("pay_type")
            val mainPayType = trackInfo.optString("primary_pay_type")
            params.put("pre_method", mapPreMethod(payType, mainPayType))
        } catch (ignored: Exception) {
        }
        CJPayCallBackCenter.getInstance().sendEvent("wallet_cashier_riskwarn_pop_click", params, trackInfo)
    }

    fun reportEventWithTrack(event: String, commonParamsJson: String?, extParamsJson: String?) {
        val proxy =
            PatchProxy.proxy(arrayOf<Any?>(event, commonParamsJson, extParamsJson), this, changeQuickRedirect, false, 2925)
        if (proxy.isSupported) {
            return
        }
        var params = JSONObject()
        var trackInfo = JSONObject()
        var ext = JSONObject()
        try {
            // The common params use empty merchant and app ids.
            params = CJPayParamsUtils.getCommonLogParams("", "")
            if (!commonParamsJson.isNullOrEmpty()) {
                // The common params string becomes the separate ext argument and is not merged
                // into params.
                ext = JSONObject(commonParamsJson)
            }
            if (!extParamsJson.isNullOrEmpty()) {
                // getJSONObject throws when track_info is absent, leaving trackInfo empty. ext
                // keeps its value if it was already parsed.
                trackInfo = JSONObject(extParamsJson).getJSONObject("track_info")
            }
        } catch (ignored: Exception) {
        }
        CJPayCallBackCenter.getInstance().sendEvent(event, params, trackInfo, ext)
    }

    // Maps a pay_type code to the pre_method label used in risk warning events
    private fun mapPreMethod(payType: String?, mainPayType: String?): String {
        val proxy = PatchProxy.proxy(arrayOf(payType, mainPayType), this, changeQuickRedirect, false, 2927)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // An unlisted, null or empty pay_type returns an empty string, for example "3" maps to "".
        var result = ""
        when (payType) {
            "1" -> result = "wx"
            "2" -> result = "alipay"
            "4" -> result = "Pre_Pay_BankCard"
            "5" -> result = "Pre_Pay_Balance"
            "8" -> result = "Pre_Pay_Credit"
            "12" -> result = "Pre_Pay_PayAfterUse"
            "13" -> result = if (mainPayType == "13_4") "Pre_Pay_Balance_Bankcard" else "Pre_Pay_Balance_Newcard"
            "14" -> result = "Pre_Pay_SuperPay"
        }
        return result
    }

    /**
     * Passed to every PatchProxy.proxy call in this object.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
