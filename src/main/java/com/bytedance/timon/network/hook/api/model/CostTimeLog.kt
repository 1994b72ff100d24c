/*
 * One timed step whose cost, in microseconds, is computed only once, at construction.
 */
package com.bytedance.timon.network.hook.api.model

import android.os.SystemClock

data class CostTimeLog(
    var label: String,
    var start: Long? = null,
    var end: Long = SystemClock.elapsedRealtimeNanos()
) {

    /**
     * Stays 0 when start is null; it is settable, so a caller can fill it in directly.
     */
    var cost = 0L

    init {
        // Nanoseconds to microseconds.
        start?.let {
            // For example, start 1,000,000 ns and end 3,500,000 ns give a cost of 2500.
            cost = (end - it) / 1000
        }
    }

    override fun toString(): String {
        return "(label=$label, cost=$cost)"
    }
}
