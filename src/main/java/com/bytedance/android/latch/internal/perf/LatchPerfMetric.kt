package com.bytedance.android.latch.internal.perf

/** The perf metric under the name the reporters use. */
typealias LatchPerfMetric = PerfMetric
