/*
 * Builds a JSON summary for a monitor id from the MonitorEvent stored under it, plus the global
 * device and app ids.
 */
package com.bytedance.android.annie.debug.monitor

import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.monitorV2.event.MonitorEvent
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object MonitorInfoCollector {
  @JvmStatic
  private val monitorMap = ConcurrentHashMap<String, MonitorEvent>()

  /**
   * An unknown id gives "{}". navigation_id is dropped when nativeBase is missing, because
   * JSONObject.put removes a key given null.
   */
  fun buildMonitorInfo(monitorId: String): String {
    val json = JSONObject()
    monitorMap[monitorId]?.let { it ->
      val bridgeJson = it.getJsonData().opt("nativeBase") as? JSONObject
      json.put("navigation_id", bridgeJson?.optString("navigation_id"))
      json.put("device_id", AnnieRuntime.getGlobalConfig().deviceInfo?.deviceId)
      json.put("aid", AnnieRuntime.getGlobalConfig().appInfo?.appId.toString())
      val evTypes = JSONArray().put(it.getEventType())
      json.put("ev_types", evTypes)
    }
    return json.toString()
  }
}
