/*
 * Bridge method contract that reports through Callback: onComplete with JSON on success, or
 * onError with a code, a message and optional JSON detail.
 */
package com.bytedance.ies.bullet.service.base.bridge

import com.bytedance.ies.bullet.service.base.Releasable
import org.json.JSONObject

interface IBridgeMethod : Releasable, BridgeInfo {
    /**
     * Access levels that a method can declare through BridgeInfo.access.
     */
    enum class Access {
        PUBLIC,
        PRIVATE,
        PROTECT,
        SECURE
    }

    interface Callback : BridgeInfo.BaseCallback {
        fun onComplete(params: JSONObject)
        fun onError(code: Int, message: String)
        fun onError(code: Int, message: String, detail: JSONObject)
    }

    fun invoke(params: JSONObject, callback: Callback)

    companion object
}
