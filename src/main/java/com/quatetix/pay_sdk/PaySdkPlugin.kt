/*
 * Bridges a Flutter method channel named "pay_sdk" to the TTCJPay SDK on Android.
 * onAttachedToEngine, or registerWith on the older embedding, stores an application context.
 * "setup" hands that context to the TTCJPayUtils singleton together with the server type, app id
 * and device id. "openH5" then sets risk info, language, login token and an observer on that same
 * singleton and opens the given URL. The observer routes each non-null payment result to
 * executeOnPayCallback, which releases the SDK for some result codes.
 */
package com.quatetix.pay_sdk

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
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar
import org.json.JSONObject
import java.lang.ref.WeakReference

class PaySdkPlugin : FlutterPlugin, MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel

    /**
     * Passed to setServerType during setup; it starts at 1 and becomes 2 when setup receives isBoe
     * true, and getObserver also forwards it to executeOnPayCallback.
     */
    var serverType = 1
    /**
     * Set from the binding or the registrar; it is lateinit, so a setup call on an instance that
     * got neither throws UninitializedPropertyAccessException.
     */
    private lateinit var paySdkContext: Context

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "pay_sdk")
        channel.setMethodCallHandler(this)
        paySdkContext = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "getPlatformVersion" -> {
                result.success("Android ${Build.VERSION.RELEASE}")
            }
            "setup" -> {
                // Arguments that are not a map skip initialization entirely, yet the reply below
                // still reports success.
                call.arguments.let { arg ->
                    if (arg is Map<*, *>) {
                        val map = arg as Map<String, Any?>
                        // These casts throw if a key is missing or holds another type, for example
                        // isBoe sent as the string "true", and the exception leaves onMethodCall
                        // before result.success is reached.
                        val isBoe = map["isBoe"] as Boolean
                        val appId = map["appId"] as String
                        if (isBoe) {
                            serverType = 2
                        }

                        // The chain runs init() last, after the context, server type, app id,
                        // AppLog device id and a monitor have been set.
                        TTCJPayUtils.getInstance()
                                .setContext(paySdkContext)
                                .setServerType(serverType)
                                .setAid(appId).setDid(AppLog.getServerDeviceId())
                                .setMonitor(object : TTCJPayMonitor {
                                    // Monitor events are accepted and dropped.
                                    override fun monitorEvent(serviceName: String?, category: JSONObject?, metric: JSONObject?, extra: JSONObject?) {

                                    }
                                })
                                .init()
                    }
                }
                result.success("Android setup success")
            }
            "openH5" -> {
                call.arguments.let { arg ->
                    if (arg is Map<*, *>) {
                        val map = arg as Map<String, Any?>
                        // drawUrl must be a String; it is both opened and captured by the
                        // observer.
                        val url = map["drawUrl"] as String
                        // Risk info and login token are rebuilt from AppLog on each call, so every
                        // openH5 reads the current device id and session key.
                        TTCJPayUtils.getInstance()
                                .setRiskInfoParams(getRiskInfoMap()) // 风控信息
                                .setLanguageTypeStr("cn") // 语言类型
                                .setObserver(getObserver(url, result))
                                .setLoginToken(getLoginTokenMap())   // 设置登录态token
                                .openH5(url, "提现", "0", "") // 以H5方式调起支付SDK
                        // Replies true as soon as openH5 returns; the payment outcome arrives
                        // later through the observer and is never sent back over the channel.
                        result.success(true)
                    }
                }
            }
            else -> result.notImplemented()
        }
    }

    /**
     * A fresh one-entry map keyed "did", holding the same AppLog device id that setup passes to
     * setDid.
     */
    private fun getRiskInfoMap(): Map<String, String> {
        return HashMap<String, String>().apply {
            put("did", AppLog.getServerDeviceId())
        }
    }

    /**
     * A fresh one-entry map keyed "sessionid" with the current AppLog session key.
     */
    private fun getLoginTokenMap(): HashMap<String, String> {
        return HashMap<String, String>().apply { put("sessionid", AppLog.getSessionKey()) }
    }

    private fun getObserver(codeUrl: String, result: Result): TTCJPayObserver {
        return object : TTCJPayObserver {
            override fun onPayCallback(payResult: TTCJPayResult?) {
                // A null result is ignored, so no code is checked and nothing is released.
                if (payResult == null) return
                executeOnPayCallback(payResult, codeUrl, serverType)
            }

            /**
             * WebView init, event and monitor callbacks are accepted with no action.
             */
            override fun onWebViewInit(webView: WeakReference<WebView>?) {

            }

            override fun onEvent(event: String?, params: MutableMap<String, String>?) {

            }

            override fun onMonitor(name: String?, status: Int, extra: JSONObject?) {

            }
        }
    }

    private fun executeOnPayCallback(payResult: TTCJPayResult, codeUrl: String, serverType: Int) {
        // Codes in the first and third groups call releaseAll on the SDK singleton, while the 108,
        // 110, 111, 113, 114 group and any unlisted code leave it untouched; for example 0
        // releases and 108 does nothing.
        when (payResult.code) {
            101, 102, 103, 104, 105, 106, 107, 109, 112 -> {
                TTCJPayUtils.getInstance().releaseAll()
            }

            108, 110, 111, 113, 114 -> {
            }

            0, 200, 201, 202, 203 -> {
                TTCJPayUtils.getInstance().releaseAll()
            }

            else -> {

            }

        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is cleared; the TTCJPayUtils state set by setup is left as it is.
        channel.setMethodCallHandler(null)
    }

    companion object {
        /**
         * Lets Java callers invoke registerWith as a static method on PaySdkPlugin.
         */
        @JvmStatic
        fun registerWith(registrar: Registrar) {
            // Registrar path: this instance never gets onAttachedToEngine, so channel is not
            // set on it; paySdkContext is taken from the registrar.
            val channel = MethodChannel(registrar.messenger(), "pay_sdk")
            val plugin = PaySdkPlugin()
            plugin.paySdkContext = registrar.context().applicationContext
            channel.setMethodCallHandler(plugin)
        }
    }
}
