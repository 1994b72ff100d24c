/*
 * Exposes a pay SDK to Flutter over the pay_sdk channel. setup initialises the SDK singleton with
 * the application context saved at attach, the app id, a device id, a server type and a monitor.
 * openH5 later opens a draw URL through that singleton. It passes risk and session maps and an
 * observer, and that observer releases the SDK when certain pay result codes arrive.
 */
package com.quatetix.pay

import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayMonitor
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.ss.android.common.applog.AppLog
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result
import java.lang.ref.WeakReference
import java.util.HashMap
import org.json.JSONObject

class PayPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

  private lateinit var channel: MethodChannel

  private lateinit var context: Context

  /**
   * Only setup writes this, and only the value 2, so once isBoe is true it stays 2 for this
   * instance.
   */
  var serverType: Int = 1
    private set

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(binding.flutterEngine.dartExecutor, "pay_sdk")
    channel.setMethodCallHandler(this)
    context = binding.applicationContext
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "setup" -> {
        val setUpArgs = call.arguments
        if (setUpArgs is Map<*, *>) {
          // Both casts throw if the key is missing or has another type, so callers must send isBoe
          // as a bool and appId as a string.
          val isBoe = setUpArgs["isBoe"] as Boolean
          val appId = setUpArgs["appId"] as String
          if (isBoe) {
            serverType = 2
          }

          // setup pay sdk
          TTCJPayUtils.getInstance()
              .setContext(context)
              .setServerType(serverType)
              .setAid(appId)
              .setDid(AppLog.getServerDeviceId())
              .setMonitor(PayMonitor())
              .init()
        }

        // This success reply is sent whether or not the arguments were a map.
        result.success("Android setup success")
      }

      "openH5" -> {
        val openH5Args = call.arguments
        if (openH5Args is Map<*, *>) {
          val drawUrl = openH5Args["drawUrl"] as String
          TTCJPayUtils.getInstance()
              .setRiskInfoParams(getRiskInfoParams())
              .setLanguageTypeStr("cn")
              .setObserver(createObserver(drawUrl, result))
              .setLoginToken(getSessionParams())
              .openH5(
                  drawUrl,
                  "提现", "0", ""
              )

          // The call is answered as soon as openH5 returns, not when the pay callback arrives. The
          // observer holds this result but never uses it.
          result.success(true)
        }
      }

      "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")
      else -> result.notImplemented()
    }
  }

  /**
   * Returns a single-entry map with the key did, holding the same AppLog device id that setup
   * passes as did.
   */
  private fun getRiskInfoParams(): Map<String, String> {
    return hashMapOf("did" to AppLog.getServerDeviceId())
  }

  private fun getSessionParams(): HashMap<String, String> {
    val sessionParams = HashMap<String, String>()
    sessionParams["sessionid"] = AppLog.getSessionKey()
    return sessionParams
  }

  private fun createObserver(drawUrl: String, result: Result): TTCJPayObserver {
    return object : TTCJPayObserver {
      override fun onWebViewInit(wvReference: WeakReference<WebView>?) {

      }

      override fun onPayCallback(payResult: TTCJPayResult?) {
        // A null pay result is ignored. serverType is read from the field when the callback fires.
        payResult?.let { handlePayResult(it, drawUrl, serverType) }
      }

      override fun onEvent(s: String?, map: Map<String, String>?) {

      }

      override fun onMonitor(s: String?, i: Int, jsonObject: JSONObject?) {
      }
    }
  }

  private fun handlePayResult(result: TTCJPayResult, drawUrl: String, serverType: Int) {
    // Any listed code, for example 0 or 203, calls releaseAll. Any other code, for example 108,
    // leaves the SDK untouched.
    when (result.code) {
      0,
      101,
      102,
      103,
      104,
      105,
      106,
      107,
      109,
      112,
      200,
      201,
      202,
      203 -> {
        TTCJPayUtils.getInstance().releaseAll()
      }
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  /**
   * Monitor given to the SDK at setup. Its monitorEvent ignores every event.
   */
  class PayMonitor : TTCJPayMonitor {

    override fun monitorEvent(eventName : String?, category: JSONObject?, metric : JSONObject?, extra: JSONObject?) {
    }

  }

  companion object
}
