/*
 * Holds a performance metric as three JSON groups plus a public timestamps object; toString prints
 * every group except the timestamps.
 */
package com.bytedance.android.latch.internal.perf

import org.json.JSONObject

class PerfMetric(
        private val metrics: JSONObject,
        private val category: JSONObject,
        private val extra: JSONObject,
        val detailTimestamps: JSONObject
) {
    override fun toString() = "LatchPerfMetric(metrics=$metrics, category=$category, extra=$extra)"
}
