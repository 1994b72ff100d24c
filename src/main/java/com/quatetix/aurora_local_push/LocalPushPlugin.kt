/*
 * Connects the Flutter channel "aurora_local_push" to native notification code. onAttachedToEngine
 * must run first, because it creates the channel and stores the context that every branch of
 * onMethodCall uses. Each call either starts or stops ForegroundService, handing it the title,
 * content, icon and activityName as intent extras, or posts a one-off notification through
 * LocalPushHelper and returns that helper's result to Dart.
 */
package com.quatetix.aurora_local_push

import android.content.Context
import android.content.Intent
import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** LocalPushPlugin */
class LocalPushPlugin : FlutterPlugin, MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel
    /**
     * Holds the application context rather than an activity, so it remains usable when activities
     * change; it is set once in onAttachedToEngine.
     */
    private lateinit var globalContext: Context

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "aurora_local_push")
        channel.setMethodCallHandler(this)
        globalContext = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(call: MethodCall, result: Result) {

        when (call.method) {
            "startForegroundService" -> {
                //通知
                val intent = Intent(globalContext, ForegroundService::class.java)
                // A key missing from the Dart arguments comes back as null and is stored as a null
                // extra, which ForegroundService reads back as null.
                val title = call.argument<String>("title")
                val content = call.argument<String>("content")
                val icon = call.argument<String>("icon")
                val activity = call.argument<String>("activityName")

                intent.putExtra("title", title)
                intent.putExtra("content", content)
                intent.putExtra("icon", icon)
                intent.putExtra("activityName", activity)


                // From API 26 this path must use startForegroundService, and the platform then
                // requires the service to call startForeground, which ForegroundService does for
                // every non-null intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // When canNotify is false, nothing is started, and the call still answers
                    // success with null.
                    if (LocalPushHelper.canNotify(globalContext)) {
                        globalContext.startForegroundService(intent)
                    }
                } else {
                    globalContext.startService(intent)
                }
                result.success(null)
            }

            "stopForegroundService" -> {
                val intent = Intent(globalContext, ForegroundService::class.java)
                // Stopping the service runs its onDestroy, which removes the foreground
                // notification; if the service is not running, nothing changes.
                globalContext.stopService(intent)
                result.success(null)
            }

            "sendNotification" -> {

                val title = call.argument<String>("title")
                val content = call.argument<String>("content")
                val icon = call.argument<String>("icon")
                val activity = call.argument<String>("activityName")

                // The final argument is null, and whatever showNotification returns is sent back
                // to Dart unchanged.
                val notifyResult = LocalPushHelper.showNotification(
                    globalContext,
                    title,
                    content,
                    icon,
                    activity,
                    null
                )

                result.success(notifyResult)
            }

            else -> {
                result.notImplemented()
            }
        }


    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }
}
