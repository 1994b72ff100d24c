/*
 * Hooks for reporting events from a Latch run; each has an empty body, so a subclass overrides
 * only the events it needs.
 */
package com.bytedance.android.latch.client

import com.bytedance.android.latch.Latch
import com.bytedance.android.latch.internal.model.JsError
import com.bytedance.android.latch.internal.model.LatchLogModel
import com.bytedance.android.latch.internal.model.LatchResult
import com.bytedance.android.latch.internal.perf.LatchPerfMetric
import com.bytedance.android.latch.internal.perf.PerfEvent

/**
 * A client that is used to report events of Latch
 *
 */
open class LatchReporter {
    /**
     * The handle identifies the run; LatchDebuggerImpl keys its per-run debug state on the
     * handle's id.
     */
    open fun reportJsError(process: Latch.LatchHandle, jsError: JsError) {}
    open fun reportLogModel(process: Latch.LatchHandle, logModel: LatchLogModel) {}
    open fun reportResult(process: Latch.LatchHandle, result: LatchResult) {}
    open fun reportJsbPromiseMetric(process: Latch.LatchHandle, jsbPromiseMetric: PerfEvent) {}
    open fun reportPerfMetric(process: Latch.LatchHandle, perfMetric: LatchPerfMetric) {}
}
