/*
 * Connects the Flutter "aurora_settings" method channel to the helpers in AuroraSettings.kt.
 * onAttachedToEngine makes this object the handler and keeps the application context. onMethodCall
 * dispatches on the method name and always replies once. onDetachedFromEngine unregisters the
 * handler.
 */
package com.quatetix.aurora_settings

import android.content.Context
import androidx.annotation.NonNull
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** AuroraSettingsPlugin */
class AuroraSettingsPlugin : FlutterPlugin, MethodCallHandler {
    /**
     * Being lateinit, this makes onDetachedFromEngine throw if it runs before onAttachedToEngine.
     */
    private lateinit var channel: MethodChannel
    /**
     * This stays null until attach; it is not cleared on detach.
     */
    private var context: Context? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "aurora_settings")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        when (call.method) {
            "updateSettings" -> {
                // With no context yet, nothing is refreshed.
                context?.let { updateSettings(it) }

                // Success is reported even when no refresh happened, whether the context was null
                // or the process was not main.
                result.success(null)
            }

            "exposeABTest" -> {
                // When the "key" argument is missing, nothing is marked, but the call still
                // succeeds.
                call.argument<String>("key")?.let { exposeABTest(it) }

                result.success(null)
            }

            "exposeLocalABTest" -> {
                val vid = call.argument<String?>("vid")
                // The context comes from GlobalConfig, not the plugin, and vid may be null.
                com.bytedance.news.common.settings.api.exposed.ExposedManager.getInstance(com.bytedance.news.common.settings.internal.GlobalConfig.getContext()).markLocalClientExposed(vid)

                // Replies true, while the other branches reply null.
                result.success(true)
            }

            else -> {
                // Any other method name gets notImplemented.
                result.notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }
}
