/*
 * Forwards privacy-proxy events and exceptions to the reporter that PrivacyManager's adapter
 * supplies. If the adapter supplies none, it uses an anonymous EventReporter that relies only on
 * the interface's default methods. Events get the adapter's app id added as "process_name", and
 * invoke failures are reported both as an event and as an exception.
 */
package com.bytedance.privacy.proxy.utils

import com.bytedance.privacy.proxy.PrivacyManager
import com.bytedance.privacy.proxy.contract.EventReporter
import org.json.JSONException
import org.json.JSONObject

public object ProxyEventLogger : EventReporter {
  /**
   * Resolved on first use and then kept, so the adapter must be ready before the first report; a
   * reporter the adapter supplies later is not picked up.
   */
  private val eventLogger: EventReporter by lazy {
    PrivacyManager.adapter.getEventReporter() ?: object : EventReporter {}
  }


  override fun onEvent(event: String, extra: JSONObject?) {
    // A caller-supplied extra is changed in place, because process_name is written into that same
    // object.
    val jsonObject = extra ?: JSONObject()
    try {
      // A JSONException here is swallowed so that the event is still forwarded without the process
      // name.
      jsonObject.put("process_name", PrivacyManager.adapter.getAppId())
    } catch (e: JSONException) {
    }
    eventLogger.onEvent(event,jsonObject)
  }

  override fun onException(
    msg: String,
    t: Throwable,
    map: Map<String, String>?
  ) {
    eventLogger.onException(msg, t, map)
  }

  fun reportInvokeException(type: String, t: Throwable) {
    val jsonObject = JSONObject()
    try {
      jsonObject.put("device_info_type", type)
      // If the throwable has no message, the value passed to put is null.
      jsonObject.put("message", t.message)
    } catch (jsonE: JSONException) {

    }
    // Goes through onEvent above, so this event also carries process_name.
    onEvent("privacy_proxy_invoke_exception", jsonObject)
    onException(
      "privacy_proxy_invoke_exception", t, mapOf("device_info_type" to type)
    )
  }
}
