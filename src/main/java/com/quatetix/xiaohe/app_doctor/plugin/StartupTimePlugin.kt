/*
 * Serves two startup timestamps to Dart over a method channel. Native code records them through
 * the companion setters, which store them in static fields shared across the process. The plugin
 * sets itself as the channel handler on attach and clears the handler on detach. It answers
 * getAppStartupTime and getAppNativeViewStartTime from those fields.
 */
package com.quatetix.xiaohe.app_doctor.plugin

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class StartupTimePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Dart callers must open a MethodChannel with this exact name to reach the handler.
     */
    private val CHANNEL = "TalkingData_AppAnalytics"
    /**
     * This is lateinit, so a detach without a completed attach, including one that PatchProxy cut
     * short, throws on access.
     */
    private lateinit var channel: MethodChannel
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
       if (PatchProxy.proxy(
               arrayOf<Any>(flutterPluginBinding),
               this,
               changeQuickRedirect,
               false,
               4004
           ).isSupported
       ) {
           return
       }
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
          if (PatchProxy.proxy(
                  arrayOf<Any>(binding),
                  this,
                  changeQuickRedirect,
                  false,
                  4001
              ).isSupported
          ) {
              return
          }
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(
                arrayOf<Any>(call, result),
                this,
                changeQuickRedirect,
                false,
                4003
            ).isSupported
        ) {
            return
        }
        // A timestamp whose setter has not run yet is sent as 0, so an early Dart caller sees 0
        // rather than an error. Any other method name gets notImplemented.
        when (call.method) {
            "getAppStartupTime" -> result.success(appStartupTime)
            "getAppNativeViewStartTime" -> result.success(nativeViewStartTime)
            else -> result.notImplemented()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Companion fields outlive each plugin instance, so a time set once is served to every
         * engine that attaches later.
         */
        private var appStartupTime: Long = 0
        private var nativeViewStartTime: Long = 0

        /**
         * The setter only overwrites, so calling it twice keeps the last value;
         * setNativeViewStartTime behaves the same way.
         */
        fun setAppStartupTime(time: Long) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(time),
                    this,
                    changeQuickRedirect,
                    false,
                    3997
                ).isSupported
            ) {
                return
            }
            appStartupTime = time
        }

        fun setNativeViewStartTime(time: Long) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(time),
                    this,
                    changeQuickRedirect,
                    false,
                    4000
                ).isSupported
            ) {
                return
            }
            nativeViewStartTime = time
        }
    }
}
