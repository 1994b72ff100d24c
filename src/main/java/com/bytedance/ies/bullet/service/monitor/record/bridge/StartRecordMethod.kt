package com.bytedance.ies.bullet.service.monitor.record.bridge

import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.bridge.BaseBridgeMethod
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.bullet.service.monitor.perf.PerfRecorder
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import org.json.JSONObject

/**
 * bullet.startRecord, the counterpart of bullet.stopRecord: starts the recording under the page's
 * `key`; {"code": 1} when it started, {"code": 0} when that key is already recording.
 */
class StartRecordMethod(providerFactory: ContextRegistry) : BaseBridgeMethod(providerFactory), StatefulMethod {
    override val name: String = "bullet.startRecord"

    override fun invoke(params: JSONObject, callback: IBridgeMethod.Callback) {
        callback.onComplete(JSONObject().put("code", if (PerfRecorder.setRecording(true, params.optString("key"))) 1 else 0))
    }
}
