/*
 * Keeps a process-wide adapter list and passes each custom-info attach to every adapter in
 * registration order.
 */
package com.bytedance.lynx.hybrid.utils

import com.bytedance.android.monitorV2.entity.ContainerError
import com.bytedance.android.monitorV2.events.CustomInfo
import com.bytedance.lynx.hybrid.base.HybridKitView
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The kits' monitor reports: container errors, and custom info attached through the kits' view adapters.
 */
object MonitorUtils {
    private val adapters = CopyOnWriteArrayList<MonitorViewAdapter>()

    fun registerAdapter(adapter: MonitorViewAdapter) {
        // Registering the same adapter twice keeps one entry; contains compares by equals.
        if (!adapters.contains(adapter)) {
            adapters.add(adapter)
        }
    }

    fun attachCustomInfo(view: HybridKitView?, customInfo: CustomInfo) {
        // With no adapters registered this does nothing.
        adapters.forEach { it.attachInfo(view, customInfo) }
    }

    /**
     * Always logs at error level, and only with a non-null view does it also pass an empty
     * CustomInfo to the adapters.
     */
    fun reportContainerError(view: HybridKitView?, containerId: String, error: ContainerError) {
        CaptureHandler.printLog("container $containerId error: $error", LogLevel.E, "MonitorUtils")
        if (view != null) {
            attachCustomInfo(view, CustomInfo())
        }
    }
}
