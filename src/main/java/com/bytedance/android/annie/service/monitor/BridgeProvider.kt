/*
 * Declares the source of bridge pieces: callback adapters, bridge methods, a report handler, and a
 * Monitor2 that reports values by monitor id.
 */
package com.bytedance.android.annie.service.monitor

import com.bytedance.android.annie.api.callback.HybridCallbackAdapter
import com.bytedance.android.annie.service.AnnieService
import com.bytedance.android.annie.service.registry2.ReportHandler
import com.bytedance.ies.web.jsbridge2.JsBridgeMethod

interface BridgeProvider : AnnieService {
    fun getApiServices(): List<HybridCallbackAdapter>
    fun getJsBridgeMethods(): List<JsBridgeMethod>
    fun getBridgeService(): ReportHandler

    fun getMonitor(): Monitor2
}
