/*
 * Bridges AppLogProtocol calls to the AppLog SDK. Each handler reads an ApplogParam and forwards
 * either an event or a log-server setting. It then reports exactly once on param.result, using a
 * map with code 0 on success. If the extra JSON string fails to parse, the map instead carries
 * code -1 and errMsg.
 */
package com.quatetix.business_base.applog.defaultapplog

import android.content.Context
import android.text.TextUtils
import com.valneren.flutter.applogprotocol.AppLogProtocol
import com.valneren.flutter.applogprotocol.ApplogParam
import com.valneren.flutter.commonprotocol.ExecutionResult
import com.ss.android.common.applog.EventVerify
import com.ss.android.common.lib.AppLogNewUtils
import com.ss.android.common.lib.MobClickCombiner
import org.json.JSONException
import org.json.JSONObject

class DefaultAppLog(private val context: Context) : AppLogProtocol {

    override fun onEvent(param: ApplogParam) {
        val category = param.category
        val event = param.event
        val label = param.label
        // A missing value or extValue is sent as 0.
        val value: Long = param.value?.toLong() ?: 0
        val extValue: Long = param.extValue?.toLong() ?: 0

        var extJson: JSONObject? = null

        val extJsonStr = param.extJsonStr
        // A null or empty extJsonStr skips parsing, and the event is sent with null JSON.
        if (!TextUtils.isEmpty(extJsonStr)) {
            try {
                extJson = JSONObject(extJsonStr)
            } catch (e: JSONException) {
                handleRes(param.result, false, mutableMapOf(), e.message ?: "unknown error")
                // Returning here means an event whose JSON cannot be parsed is never sent, only
                // reported as failed.
                return
            }
        }
        MobClickCombiner.onEvent(context, category, event, label, value, extValue, extJson)
        handleRes(param.result, true, mutableMapOf(), "")
    }

    override fun onEventV3(param: ApplogParam) {
        val event = param.event

        var eventJson: JSONObject? = null

        val extJsonStr = param.extJsonStr
        if (!TextUtils.isEmpty(extJsonStr)) {
            try {
                eventJson = JSONObject(extJsonStr)
            } catch (e: JSONException) {
                handleRes(param.result, false, mutableMapOf(), e.message ?: "unknown error")
                return
            }
        }
        AppLogNewUtils.onEventV3(event, eventJson)
        handleRes(param.result, true, mutableMapOf(), "")
    }

    override fun setLogServer(param: ApplogParam) {
        EventVerify.inst().setEventVerifyUrl(param.logServerUrl)
        // Event verification is enabled only when a URL is given; a null URL both clears it and
        // turns verification off.
        EventVerify.inst().setEnable(param.logServerUrl != null)
        handleRes(param.result, true, mutableMapOf(), "")
    }

    /**
     * The result map is filled in place with code, and with errMsg on failure; callers pass a new
     * map each time.
     */
    private fun handleRes(executionResult: ExecutionResult, isSuccess: Boolean, res: MutableMap<String, Any>, msg: String) {
        if (isSuccess) {
            res["code"] = 0
            executionResult.onResult(res)
        } else {
            res["code"] = -1
            res["errMsg"] = msg
            executionResult.onResult(res)
        }
    }
}
