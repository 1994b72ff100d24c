/*
 * Builds the IMEI audit record on the adapter's executor. When the record's count is above zero,
 * it logs privacy_proxy_audit_report with the record's type, date and count.
 */
package com.bytedance.privacy.proxy.report

import com.bytedance.privacy.proxy.PrivacyManager
import com.bytedance.privacy.proxy.utils.ProxyEventLogger
import org.json.JSONObject

/**
 * Reports the previous day's audited query counts through the adapter's event reporter.
 */
class ReportManager private constructor() {
  companion object {
    /**
     * There is one shared instance, and the private constructor stops any other from being made.
     */
    private val instance = ReportManager()

    @JvmStatic
    fun getInstance(): ReportManager = instance
  }

  fun start() {
    PrivacyManager.adapter.getExecutor().execute {
      val record = PrivacyManager.recordFactory.createRecord("IMEI")
      // A zero count logs nothing.
      if (record.count > 0) {
        ProxyEventLogger.onEvent("privacy_proxy_audit_report", JSONObject().apply {
          put("type", record.type)
          put("date", record.date)
          put("count", record.count)
        })
      }
    }
  }
}
