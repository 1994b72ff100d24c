/*
 * Records a chain of timed steps, where each step by default starts where the previous one ended,
 * then reports the labelled steps followed by a summed total row.
 */
package com.bytedance.timon.network.hook.api.model

import android.os.SystemClock
import java.util.concurrent.CopyOnWriteArrayList

class CostTimeline(
    val init: Long = SystemClock.elapsedRealtimeNanos(),
    val labelPrefix: String
) {

    private val costTimeLogs = CopyOnWriteArrayList<CostTimeLog>()

    fun logCostTime(label: String, start: Long? = null, end: Long = SystemClock.elapsedRealtimeNanos()) {
        val lastCost = costTimeLogs.lastOrNull()
        costTimeLogs.add(CostTimeLog(
            if (label.isNotEmpty()) labelPrefix + label else "",
            start ?: lastCost?.end ?: init,
            end
        ))
    }

    fun getReportTimeLogs(): List<CostTimeLog> {
        val costTimeLogs = costTimeLogs.filter { it.label.isNotEmpty() }.toMutableList()
        var total = 0L
        costTimeLogs.forEach {
            total += it.cost
        }
        // Built with no start, so its cost is set here; unlabelled steps add nothing to the total.
        costTimeLogs += CostTimeLog(labelPrefix + "total").apply { cost = total }
        return costTimeLogs
    }
}
