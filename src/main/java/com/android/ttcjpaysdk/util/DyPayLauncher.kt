/*
 * Starts a DyPay payment from a JSON pay-params string. It reads token and dypay_version,
 * optionally applies track info and a loading flag from the ext params, and passes these to
 * DyPay.pay with a result callback built from the caller's values. Any exception while parsing or
 * launching is swallowed. Bad input therefore launches nothing, though track info already stored
 * stays set.
 */
package com.android.ttcjpaysdk.util

import android.app.Activity
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.dypay.api.DyPay
import com.ss.android.dypay.api.IDyPayResultCallback
import org.json.JSONObject

object DyPayLauncher {
    fun launchDyPay(payParams: String?, hostInfo: CJPayHostInfo?, callback: IH5PayCallback?, extParams: String?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(payParams, hostInfo, callback, extParams), this, changeQuickRedirect, false, 2920)
        if (proxy.isSupported) {
            return
        }
        try {
            val json = JSONObject(payParams)
            var showLoading = true
            // Only non-empty ext params are parsed. For example, {"show_loading":0} hides loading,
            // while a missing key or a value such as 1 keeps it shown.
            if (extParams != null && extParams.length > 0) {
                val ext = JSONObject(extParams)
                val trackInfo = ext.optJSONObject("track_info")
                val callBackCenter = CJPayCallBackCenter.getInstance()
                // Track info is stored on the callback center before paying. It is passed as null
                // when the ext JSON has no track_info object.
                callBackCenter.setTrackInfo(trackInfo)
                // Loading is shown unless the ext params explicitly turn it off
                if (ext.has("show_loading") && ext.optInt("show_loading") == 0) {
                    showLoading = false
                }
            }
            // A missing host info or context, or a context that is not an Activity, gives DyPay a
            // null Activity.
            val dyPay = DyPay(hostInfo?.context as? Activity)
            // optString returns an empty string for a missing key, so absent fields are sent as
            // empty values rather than failing.
            val params = mapOf<String?, String?>("token" to json.optString("token"), "version" to json.optString("dypay_version"))
            dyPay.pay(params, DyPayResultCallback(extParams, hostInfo, callback), showLoading)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Result listener handed to DyPay.pay, carrying this launch's ext params, host info and H5
     * callback.
     */
    private class DyPayResultCallback(
        private val extParams: String?,
        private val hostInfo: CJPayHostInfo?,
        private val callback: IH5PayCallback?
    ) : IDyPayResultCallback

    /**
     * Passed to every PatchProxy.proxy call in this object.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
