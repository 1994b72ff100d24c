/*
 * Connects the "aurora_push" Flutter channel to a native push service and to notification clicks.
 * onAttachedToEngine publishes the plugin through the static instance field, so the static
 * onClickPush, called from outside the engine, can reach the channel. Clicks that arrive before
 * Dart calls "setup" are held in commandBeforeDartReady and launchPush. "setup" flushes the held
 * click to Dart with isLaunch set, and "getLaunchPush" returns the recorded one. Other methods
 * pass settings, permission requests and badge counts to the push and badge libraries, using the
 * binding's application context.
 */
package com.quatetix.push

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.bytedance.push.b_2
import com.bytedance.push.h_2 as PushBody
import com.ss.android.newmedia.redbadge.RedBadgerManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import org.json.JSONObject

private const val tag = "| AuroraPush |"

class AuroraPushPlugin : FlutterPlugin, MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel
    /**
     * Kept for its application context, which updateSettings, setBadgeNumber and
     * testOnOpenNotification use.
     */
    private lateinit var flutterPluginBinding: FlutterPluginBinding
    /**
     * Becomes true on the first "setup" call and is never reset on this instance; onClickPush
     * reads it to choose between sending at once and queuing.
     */
    private var isDartReady: Boolean = false

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "aurora_push")
        channel.setMethodCallHandler(this)
        // Published after the handler is set, so onClickPush may find an instance whose
        // isDartReady is still false and will then queue the click.
        instance = this
        flutterPluginBinding = binding
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "updateSettings" -> {
                // A non-string argument is ignored but still answered with success, while an
                // invalid JSON string makes the JSONObject constructor throw JSONException before
                // any reply.
                if (call.arguments is String) {
                    val config = JSONObject(call.arguments as String)
                    val pushService = b_2.a()
                    // The same JSONObject is applied to the push service first and then to
                    // RedBadgeInitializer.
                    pushService.a(flutterPluginBinding.applicationContext, config)
                    RedBadgeInitializer.onUpdateSettings(flutterPluginBinding.applicationContext, config)
                }
                result.success(null)
            }

            "requestOpNotificationPermission" -> {
                val pushService = b_2.a()
                result.success(pushService.c())
            }

            "setup" -> {
                isDartReady = true
                // Only the onOpenNotification entry is replayed, and because the queue keeps one
                // value per key, several early clicks collapse to the last one.
                commandBeforeDartReady?.let {
                    val openNotification: Map<String, Any?>? = it["onOpenNotification"]
                    if (openNotification != null) {
                        // The plus operator adds isLaunch to a copy of the stored arguments, so
                        // {body, pushType} is sent as {body, pushType, isLaunch: true}.
                        channel.invokeMethod("onOpenNotification", openNotification + mapOf("isLaunch" to true))
                    }
                    commandBeforeDartReady = null
                }

                result.success(null)
            }

            "getLaunchPush" -> {
                // Neither setup nor detach clears launchPush, so this returns the first click
                // queued since the queue was last emptied, or null if every click came after Dart
                // was ready.
                result.success(launchPush)
            }

            "setBadgeNumber" -> {
                if (call.arguments is Map<*, *>) {
                    val map = call.arguments as Map<String, Any?>
                    // Anything other than a positive Int becomes 0: 5 stays 5, while -2, a missing
                    // key, 5L or 5.0 all give 0 because the safe cast or the check fails.
                    val number = (map["number"] as? Int)?.takeIf { it > 0 } ?: 0
                    val manager = RedBadgerManager.inst()
                    manager.applyCount(flutterPluginBinding.applicationContext, number)
                }

                result.success(null)
            }

            "testOnOpenNotification" -> {
                // Sends a made-up body with a fixed title through the real click path; onClickPush
                // returns null, so Dart receives null while the click is delivered or queued later
                // on the main thread.
                result.success(
                        onClickPush(
                                flutterPluginBinding.applicationContext, 1,
                                PushBody(JSONObject().put("title", "titletitle"))
                        )
                )
            }

            else -> result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        // With instance cleared, later clicks are queued until a new engine attaches and calls
        // setup; launchPush is kept.
        instance = null
        commandBeforeDartReady = null
    }

    companion object {
        var instance: AuroraPushPlugin? = null
        /**
         * Keyed by channel method name; it is created on the first queued click and set back to
         * null by setup or detach.
         */
        private var commandBeforeDartReady: MutableMap<String, Map<String, Any?>>? = null
        private var launchPush: Map<String, Any?>? = null

        /**
         * All work is posted to the main looper so the channel is used on the platform thread, and
         * the method returns null at once without waiting for it.
         */
        fun onClickPush(context: Context, pushType: Int, body: PushBody?): JSONObject? {
            android.os.Handler(android.os.Looper.getMainLooper())
                    .post {
                        val arguments = mapOf(
                                "body" to body?.a(),
                                "pushType" to pushType
                        )

                        // Until Dart is ready the click is queued and the launcher category is dropped
                        var shouldSendIntent = false
                        if (instance != null && instance!!.isDartReady) {
                            instance!!.channel.invokeMethod("onOpenNotification", arguments)
                        } else {
                            // Only the first click queued since the last clear is recorded as
                            // launchPush; later ones just replace the queued onOpenNotification
                            // entry.
                            if (commandBeforeDartReady == null) {
                                commandBeforeDartReady = mutableMapOf()
                                launchPush = arguments
                            }
                            commandBeforeDartReady!!["onOpenNotification"] = arguments
                            shouldSendIntent = true
                        }

                        // The app's launch intent is started in both branches; NEW_TASK is
                        // required because the context may not be an activity, and SINGLE_TOP
                        // reuses an activity already on top.
                        context.packageManager
                                .getLaunchIntentForPackage(context.packageName)
                                ?.let {
                                    if (shouldSendIntent) {
                                        it.removeCategory(Intent.CATEGORY_LAUNCHER)
                                    }
                                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    context.startActivity(it)
                                }
                    }
            return null
        }
    }
}
