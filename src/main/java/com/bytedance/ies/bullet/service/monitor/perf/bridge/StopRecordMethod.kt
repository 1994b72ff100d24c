/*
 * StopRecordMethod exposes the private bridge call "bullet.stopRecord", which reads a "key"
 * parameter and asks PerfRecorder to turn recording off for it. It answers the callback with
 * {"code": 1} when setRecording returns true and {"code": 0} otherwise.
 */
package com.bytedance.ies.bullet.service.monitor.perf.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.bridge.BaseBridgeMethod
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.bullet.service.monitor.perf.PerfRecorder
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import org.json.JSONObject

class StopRecordMethod(private val providerFactory: ContextRegistry) :
    BaseBridgeMethod(providerFactory), StatefulMethod {

    override val access: IBridgeMethod.Access = IBridgeMethod.Access.PRIVATE
    override val name: String = "bullet.stopRecord"

    override fun invoke(params: JSONObject, callback: IBridgeMethod.Callback) {
        if (PatchProxy.proxy(arrayOf<Any?>(params, callback), this, quickRedirect, false, 30215).isSupported) {
            return
        }
        val key = params.optString("key")
        if (key != null) {
            // The Boolean result of setRecording is what decides between code 1 and code 0.
            if (PerfRecorder.setRecording(false, key)) {
                callback.onComplete(buildResult(1))
            } else {
                callback.onComplete(buildResult(0))
            }
        }
    }

    private fun buildResult(code: Int): JSONObject {
        // When PatchProxy handles the call, its result is cast to JSONObject and returned in place
        // of the built object.
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(code), this, quickRedirect, false, 30216)
        if (proxyResult.isSupported) {
            return proxyResult.result as JSONObject
        }
        val result = JSONObject()
        result.put("code", code)
        return result
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
