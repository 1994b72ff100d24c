/*
 * Bridges Flutter calls on the aurora_event_bus channel to the in-process EventBus. Attaching to
 * the engine makes this object the channel's handler, and detaching clears it. A fireNative call
 * whose arguments are a map with a string eventName and an optional map payload publishes that
 * event and answers null. Any other argument shape gets an error reply.
 */
package com.quatetix.eventbus

import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result

class EventBusPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
  private lateinit var channel: MethodChannel

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(binding.binaryMessenger, "aurora_event_bus")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "fireNative" -> fireNative(call, result)
      "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")
      else -> result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  private fun fireNative(call: MethodCall, result: Result) {
    val arguments = call.arguments
    val eventName: Any?
    var payload: Any? = null
    if (arguments is Map<*, *>) {
      eventName = arguments["eventName"]
      payload = arguments["payload"]
      // payload may be missing or null, but otherwise it must be a map. For example, {eventName:
      // "x", payload: 1} is rejected here, and nothing is published.
      if (eventName !is String || (payload != null && payload !is Map<*, *>)) {
        result.error("arguments type error", null, null)
        return
      }
      EventBus.publish(eventName, payload as? Map<String?, Any?>)
      result.success(null)
      return
    }
    result.error("arguments type error", null, null)
  }
}
