/*
 * Holds category, metrics and extra JSON objects as private fields.
 */
package com.bytedance.android.latch.internal.perf

import org.json.JSONObject

class PerfEvent(
    private val category: JSONObject,
    private val metrics: JSONObject,
    private val extra: JSONObject
)
