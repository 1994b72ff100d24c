package com.bytedance.ies.bullet.service.monitor.reliability

import com.bytedance.apm.ApmAgent
import com.bytedance.ies.bullet.base.context.BulletContext
import org.json.JSONObject

/**
 * The containers' reliability monitor: a container's Bullet context reports a stage of its page
 * (e.g. "update" when the page sends a custom perf metric) to the app's monitor, the APM SDK's
 * common log "bdx_monitor_reliability", with the container's bid.
 */
object Hooks {
    const val LOG_TYPE = "bdx_monitor_reliability"

    fun report(context: BulletContext, stage: String) {
        ApmAgent.monitorCommonLog(LOG_TYPE, JSONObject().put("bid", context.getBid()).put("stage", stage))
    }
}
