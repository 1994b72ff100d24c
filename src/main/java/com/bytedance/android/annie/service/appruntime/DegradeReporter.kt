package com.bytedance.android.annie.service.appruntime

import com.bytedance.android.annie.bridge.BridgeHost
import com.bytedance.android.annie.service.ui.BridgeManagerRegistry
import org.json.JSONObject

/**
 * Utility class for reporting degradation events
 */
object DegradeReporter {

    /**
     * Report a degradation event to the bridge
     * @param degradeStatus The degradation status
     * @param level The degradation level (only sent for liveDegrade when positive)
     */
    fun reportDegrade(degradeStatus: DegradeStatus, level: Int = 1, bridge: BridgeHost? = null) {
        // Without a bridge, the event goes out through BridgeManagerRegistry rather than a single
        // bridge.
        if (bridge == null) {
            BridgeManagerRegistry.dispatchEvent("onDegradeHappened", buildDegradePayload(degradeStatus, level))
        } else {
            bridge.sendEvent("onDegradeHappened", buildDegradePayload(degradeStatus, level))
        }

    }

    private fun buildDegradePayload(status: DegradeStatus, level: Int): JSONObject {
        return JSONObject().apply {
            put("status", status.status)
            // level is added only for liveDegrade with level > 0. A lowMemory payload is just
            // {"status":"low_memory"}, whatever level is passed.
            if (status == DegradeStatus.liveDegrade && level > 0) {
                put("level", level)
            }
        }
    }
}
