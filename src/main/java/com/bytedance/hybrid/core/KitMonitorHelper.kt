/*
 * Writes one log line through CaptureHandler when a kit view's creation starts and one when it
 * ends. The end line carries the time since the start, the kit type and whether a view was made.
 * Callers pass the same startTime to both.
 */
package com.bytedance.hybrid.core

import com.bytedance.lynx.hybrid.HybridKit
import com.bytedance.lynx.hybrid.base.HybridKitView
import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.param.HybridSchemaParam
import com.bytedance.lynx.hybrid.utils.CaptureHandler
import com.bytedance.lynx.hybrid.utils.LogLevel

/**
 * Reports the start and end of a kit view's creation.
 */
object KitMonitorHelper {

    fun reportCreateStart(hybridContext: HybridContext, scheme: HybridSchemaParam, startTime: Long) {
        // The url falls back to surl when url is null.
        CaptureHandler.printLog(
            "create start: container ${hybridContext.containerId}, url ${scheme.url ?: scheme.surl}, at $startTime",
            LogLevel.I, "KitMonitorHelper"
        )
    }

    fun reportCreateEnd(
        view: HybridKitView?,
        kitConfig: HybridKit?,
        hybridContext: HybridContext,
        decoded: Boolean,
        startTime: Long,
        scheme: HybridSchemaParam
    ) {
        // Wall-clock milliseconds, meaningful only if startTime came from
        // System.currentTimeMillis.
        val cost = System.currentTimeMillis() - startTime
        // A null view is logged as failed at error level, and a null kitConfig prints its kit type
        // as "null".
        CaptureHandler.printLog(
            "create end: container ${hybridContext.containerId}, ${kitConfig?.getKitType()} view " +
                (if (view == null) "failed" else "created") + " in $cost ms, url from schema: $decoded",
            if (view == null) LogLevel.E else LogLevel.I, "KitMonitorHelper"
        )
    }
}
