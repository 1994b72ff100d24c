/*
 * Service that records a map of metric values, returning a nullable Int, plus flush and
 * sample-rate hooks.
 */
package com.bytedance.android.annie.service.metrics

import com.bytedance.android.annie.service.AnnieService

interface MetricsService : AnnieService {

    fun recordMetrics(map: Map<String, Any?>): Int?

    fun flush()

    fun setSampleRate(rate: Float)
}
