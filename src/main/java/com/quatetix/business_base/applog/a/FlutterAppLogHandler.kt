/*
 * Handles AppLog calls that come from Flutter. Each handler reads fields of RequestParams, may
 * parse its tag as a JSON object of extra params, forwards the call to MobClickCombiner, AppLog2
 * or LogRecorder, and then answers through the request's callback via replyResult. A reply carries
 * code 0 on success, or code -1 with errMsg on failure. Each path that passes the PatchProxy check
 * and returns normally sends one reply.
 */
package com.quatetix.business_base.applog.a

import android.content.Context
import android.text.TextUtils
import com.valneren.flutter.a.FlutterHandler
import com.valneren.flutter.a.RequestParams
import com.valneren.flutter.b.ResultCallback
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.common.applog.LogRecorder
import com.ss.android.common.event.AppLog2
import com.ss.android.common.lib.MobClickCombiner
import org.json.JSONException
import org.json.JSONObject

/**
 * AppLog Flutter处理器 - 数据采集系统
 */
class FlutterAppLogHandler(private val context: Context) : FlutterHandler {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    
    /**
     * RequestParams fields are reused for the parts of a legacy event: method is the tag, url the
     * label, contentType the category, timeout the value and retries the extra value. A null in
     * either numeric field is sent as 0L.
     */
    override fun onEvent(applogParam: RequestParams) {
        if (PatchProxy.proxy(arrayOf(applogParam), this, changeQuickRedirect, false, 3386).isSupported) return
        val tag = applogParam.method
        val label =applogParam.url
        val category = applogParam.contentType
        val id = applogParam.timeout
        val device = applogParam.retries
        var checkTag = applogParam.tag
        var extraJson: JSONObject? = null
        // A null or empty tag means no extra JSON. A malformed one, such as "{bad", stops the call
        // before logging and replies code -1 with the parser's message, or "unknown error" when
        // the message is null.
        if (!TextUtils.isEmpty(checkTag)) {
            try {
                extraJson = JSONObject(checkTag)
            } catch (e: JSONException) {
                replyResult(applogParam.callback, false, mutableMapOf(), e.message ?: "unknown error")
                return
            }
        }
        MobClickCombiner.onEvent(context, category, tag, label,(id?:0).toLong(), (device?:0).toLong(), extraJson)

        replyResult(applogParam.callback, true, mutableMapOf(), "")
    }
    
    /**
     * V3 events take their name from url and the same optional JSON from tag; no other fields are
     * read.
     */
    override fun onEventV3(applogParam: RequestParams) {
        if (PatchProxy.proxy(arrayOf(applogParam), this, changeQuickRedirect, false, 3388).isSupported) return
        val tag = applogParam.url
        var checkTag = applogParam.tag
        var extraJson: JSONObject? = null
        if (!TextUtils.isEmpty(checkTag)) {
            try {
                extraJson = JSONObject(checkTag)
            } catch (e: JSONException) {
                replyResult(applogParam.callback, false, mutableMapOf(), e.message ?: "unknown error")
                return
            }
        }

        AppLog2.onEventV3(tag, extraJson)
        replyResult(applogParam.callback, true, mutableMapOf(), "")
    }
    
    override fun setUserId(applogParam: RequestParams) {
        if (PatchProxy.proxy(arrayOf(applogParam), this, changeQuickRedirect, false, 3387).isSupported) return
        // 设置用户ID
        LogRecorder.getInstance().userId = applogParam.callbackId
        // Tracking is enabled exactly when callbackId is non-null, so a null callbackId sets the
        // id to null and turns tracking off. The reply is always success.
        LogRecorder.getInstance().setUserIdEnabled(applogParam.callbackId != null)
        replyResult(applogParam.callback, true, mutableMapOf(), "")
    }

    /**
     * 回复结果给Flutter
     */
    private fun replyResult(result: ResultCallback, success: Boolean, extraData: MutableMap<String, Any?>, errorMsg: String) {
        if (PatchProxy.proxy(arrayOf(result, (if (success) 1 else 0).toByte(), extraData, errorMsg), this, changeQuickRedirect, false, 3389).isSupported) return
        // extraData is filled in place, and each caller passes a fresh map. The failure branch
        // adds errMsg even when it is empty.
        if (success) {
            extraData["code"] = 0
            result.onResult(extraData)

        } else {
            extraData["code"] = -1
            extraData["errMsg"] = errorMsg
            result.onResult(extraData)

        }
    }

}
