package com.quatetix.app.app_doctor_common_ui

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

class AppDoctorCommonUiPlugin : FlutterPlugin, MethodCallHandler {

    /// The MethodChannel that handles the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The channel name must match the one the Dart side opens; calls on any other name never
        // reach this handler.
        channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "app_doctor_common_ui")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${android.os.Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler stops the engine from routing further calls to this instance after
        // detach.
        channel.setMethodCallHandler(null)
    }

    companion object {
        @JvmStatic
        fun registerWith(registrar: Registrar) {
            // The registerWith path builds its own channel and a fresh instance, so the channel
            // field stays unset there.
            val channel = MethodChannel(registrar.messenger(), "app_doctor_common_ui")
            channel.setMethodCallHandler(AppDoctorCommonUiPlugin())
        }
    }
}
