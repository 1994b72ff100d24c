/*
 * Logs how long one container took to create and warns when it ends up with no view. onCreateStart
 * must run before onCreateFinish; otherwise createStart is still 0 and the logged time is the
 * whole current epoch time in milliseconds.
 */
package com.bytedance.lynx.hybrid.base

import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.utils.CaptureHandler
import com.bytedance.lynx.hybrid.utils.LogLevel

/**
 * Follows one kit view's creation for its container.
 */
class ComponentLifecycleMonitor(
    private val hybridContext: HybridContext,
    private val parentComponent: HybridComponent?
) {
    private var createStart = 0L

    fun onCreateStart() {
        createStart = System.currentTimeMillis()
    }

    fun onCreateFinish() {
        CaptureHandler.printLog(
            "container ${hybridContext.containerId} created in ${System.currentTimeMillis() - createStart} ms" +
                (if (parentComponent != null) " inside its parent component" else ""),
            LogLevel.D, "ComponentLifecycleMonitor"
        )
    }

    fun onViewCreated(view: HybridKitView?) {
        // A non-null view logs nothing.
        if (view == null) {
            CaptureHandler.printLog("container ${hybridContext.containerId} has no view", LogLevel.W, "ComponentLifecycleMonitor")
        }
    }
}
