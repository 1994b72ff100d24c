package com.bytedance.lynx.hybrid.utils

import com.bytedance.android.monitorV2.events.CustomInfo
import com.bytedance.lynx.hybrid.base.HybridKitView

/**
 * Lets the monitor attach report info to the views of one kit.
 */
interface MonitorViewAdapter {
    fun isWebView(view: HybridKitView?): Boolean

    fun attachInfo(view: HybridKitView?, customInfo: CustomInfo)
}
