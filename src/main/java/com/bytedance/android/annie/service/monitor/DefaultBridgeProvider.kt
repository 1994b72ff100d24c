/*
 * Provides a bridge setup that contributes nothing. Both lists are empty, reporting goes to the
 * default report handler, and monitoring goes to a monitor whose reports do nothing.
 */
package com.bytedance.android.annie.service.monitor

import com.bytedance.android.annie.api.callback.HybridCallbackAdapter
import com.bytedance.android.annie.service.registry2.ReportHandler
import com.bytedance.ies.web.jsbridge2.JsBridgeMethod

class DefaultBridgeProvider : BridgeProvider {

  override fun getApiServices(): List<HybridCallbackAdapter> {
    return emptyList()
  }

  override fun getJsBridgeMethods(): List<JsBridgeMethod> {
    return emptyList()
  }

  override fun getBridgeService(): ReportHandler {
    return ReportHandler.DefaultReportHandler.instance
  }

  override fun getMonitor(): Monitor2 {
    // Builds a new NoopMonitor on every call; it holds no state, so separate instances behave the
    // same.
    return NoopMonitor()
  }

  internal class NoopMonitor : Monitor2 {
    override fun report(monitorId: String, key: String, value: String) {
    }

    override fun report(monitorId: String, field: String, value: Int) {
    }

    override fun report(monitorId: String, field: String, value: Long) {
    }
  }
}
