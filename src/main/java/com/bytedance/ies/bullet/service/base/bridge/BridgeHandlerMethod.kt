/*
 * Bridge handler contract: handle takes JSON params and delivers its output through
 * Callback.onResult.
 */
package com.bytedance.ies.bullet.service.base.bridge

import com.bytedance.ies.bullet.service.base.Releasable
import org.json.JSONException
import org.json.JSONObject

interface BridgeHandlerMethod : Releasable, BridgeInfo {
    interface Callback : BridgeInfo.BaseCallback {
        fun onResult(params: JSONObject)
    }

    @Throws(JSONException::class)
    fun handle(params: JSONObject, callback: Callback)

    companion object
}
