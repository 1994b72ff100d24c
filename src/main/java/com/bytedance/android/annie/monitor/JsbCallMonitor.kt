/*
 * Listens to JS bridge call outcomes and logs a livesdk_live_jsbridge_call event through the
 * injected LogProvider. Only the two overloads that carry timeline info report anything. The
 * overload with a code and extra maps the last timeline label to a reported code, while the other
 * one reports code 1. Methods missing from the ALLOW_REPORT_JSB_LIST setting are never logged.
 */
package com.bytedance.android.annie.monitor

import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.ies.web.jsbridge2.TimeLineEvent
import com.bytedance.ies.web.jsbridge2.am
import com.bytedance.ies.web.jsbridge2.BridgeCallListener

class JsbCallMonitor(private val mLogProvider: LogProvider) : BridgeCallListener {

  override fun a(url: String?, method: String?) {}

  override fun a(url: String?, method: String?, code: Int) {}

  override fun a(url: String?, method: String?, info: am?) {
    reportJsbCall(url, method, info, false)
  }

  override fun a(url: String?, method: String?, code: Int, extra: String?, info: am?) {
    reportJsbCall(url, method, info, true)
  }

  private fun reportJsbCall(
    url: String?,
    method: String?,
    info: am?,
    useLastEvent: Boolean
  ) {
    // Nothing is logged without a method name or before AnnieRuntime is initialized.
    if (method == null || !AnnieRuntime.isInitialized) return
    if (!AnnieConfigSettingKeys.ALLOW_REPORT_JSB_LIST.value.contains(method)) return
    var params = ""
    var code = 1
    info?.let {
      // A null event list returns from the whole function, so nothing is logged even though info
      // itself was present.
      val c = info.c ?: return
      // params comes from the first event's extra map and falls back to an empty string when
      // absent.
      params = c[0]?.extra?.get("params")?.toString() ?: ""
      if (useLastEvent) {
        // The label of the last timeline event decides the reported error code
        val lastLabel = info.c?.last()?.label ?: ""
        code = when (lastLabel) {
          TimeLineEvent.b_2.O -> -4
          TimeLineEvent.b_2.P -> -2
          TimeLineEvent.b_2.av -> -1
          else -> -999
        }
      }
    }
    val map = mapOf(
      "url" to (url ?: "").split("?")[0],
      "method" to method,
      "code" to code.toString(),
      "params" to params
    )
    mLogProvider.logEvent("livesdk_live_jsbridge_call", map)
  }

  companion object
}
