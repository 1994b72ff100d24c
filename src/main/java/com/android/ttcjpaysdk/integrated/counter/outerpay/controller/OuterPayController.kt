/*
 * Reads the launch parameters for an external payment request, checks the parameter version and
 * reports the payment outcome back to the caller. initViews first tells the launching side to hide
 * its loading indicator. It then copies the payParams map and the nested payInfo JSON into fields
 * and calls sendLoadingTime, which either shows brand info or shows an error dialog that finishes
 * with a result code. When payment ends, onPayFinished maps the result code to a result pair,
 * hands its JSON to the registered outer pay callback and closes the host activity.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.controller

import android.app.Activity
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Pair
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.util.JsonUtils
import com.android.ttcjpaysdk.integrated.counter.config.CJPayCounterConfig
import com.android.ttcjpaysdk.integrated.counter.outerpay.PayResultCodes
import org.json.JSONObject

class OuterPayController(view: View?, private val hostActivity: Activity?) : AbstractOuterPayController(view, hostActivity) {
    private var version = "" // 参数版本
    private var appName = "" // 显示名称
    private var pkgName = "" // 包名
    private var appId = "" // 应用编号
    private var nickName = "" // 昵称
    private var avatar = "" // 头像
    private var payInfo: JSONObject? = null // 原始支付参数

    override fun initViews() {
        super.initViews()
        hostActivity.let {
            // Sends code 0 with an empty Bundle through the ResultReceiver in the
            // hide_loading_callback extra, only if the intent carries one.
            val callBack = hostActivity?.intent?.getParcelableExtra<ResultReceiver?>("hide_loading_callback")
            callBack?.send(0, Bundle())
        }
        payParams?.let {
            nickName = it?.get("nickName") ?: ""
            avatar = it?.get("avatar") ?: ""
            // A missing creation time becomes 0, and a value that is not a number makes toLong
            // throw.
            createTime = it?.get("rooter_create_time")?.toLong() ?: 0
            coldStart = it?.get("cold_start") ?: ""

            payInfo = JsonUtils.parseJsonSafely(it?.get("payInfo"))
            // optString returns an empty string for a missing key, so absent payInfo entries leave
            // empty fields.
            payInfo?.let { payInfoTemp ->
                version = payInfoTemp.optString("version") ?: ""
                token = payInfoTemp.optString("token") ?: ""
                appName = payInfoTemp.optString("appName") ?: ""
                pkgName = payInfoTemp.optString("pkgName") ?: ""
                appId = payInfoTemp.optString("appId")
                CJPayCounterConfig.appName = appName
            }
            // 参数初始化结束
            sendLoadingTime()
        }

    }

    private fun sendLoadingTime() {
        if (version.isEmpty()) {
            showErrorDialog("-98", "参数错误，请重试") {
                finishWithResult(PayResultCodes.instance.paramError)
            }
            return
        }

        // Strings compare lexicographically, so "1" or "0.9" goes on to updateResultViews, while
        // "2" or "10" shows the low-version dialog.
        if (version <= "1") {
            updateResultViews()
        } else {
            showErrorDialog("-99", "抖音版本过低，请升级后重试") {
                finishWithResult(PayResultCodes.instance.lowVersion)
            }
        }
    }

    override fun onPayFinished(resultCode: Int, extra: String) {
        // Code 0 maps to success and 1 maps to cancel, while 2 and any other code map to failure.
        var resultInfo: Pair<String, String> = when (resultCode) {
            0 -> {
                PayResultCodes.instance.success
            }
            1 -> {
                PayResultCodes.instance.cancel
            }
            2 -> {
                PayResultCodes.instance.failure
            }
            else -> {
                PayResultCodes.instance.failure
            }
        }
        CJPayCallBackCenter.getInstance().getOuterPayCallback()?.onPayResult(PayResultCodes.instance.buildResultJson(resultInfo))
        // The activity finishes after the result is delivered, and it also finishes when no
        // callback is registered.
        hostActivity?.finish()
    }

    // 版本为1时展示昵称和头像
    private fun updateResultViews() {
        // Only version "1" shows the nickname and avatar, so lower versions that passed the check
        // show nothing extra.
        if (version == "1") {
            showBrandInfo(nickName, avatar)
        }
    }

    /**
     * The appId from payInfo is used as the channel, and it is empty if payInfo lacked it.
     */
    override val payChannel: String
        get() {
            return appId
        }
}
