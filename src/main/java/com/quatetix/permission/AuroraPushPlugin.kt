/*
 * Connects native push-notification opens to Dart over the "aurora_push" method channel, and
 * answers Dart calls about badges, notification permissions and push settings. When a notification
 * is opened, PluginHelper moves to the main thread. It then sends the payload straight to Dart,
 * or, if no attached plugin has received "_handleEventBeforeHandlerSet" yet, it stores the payload
 * in the shared companion state to be replayed later. The first stored payload also becomes the
 * launch push that "getLaunchPush" returns. The companion fields live outside any single instance.
 * onAttachedToEngine must run before any channel call, because channel and binding are lateinit.
 */
package com.quatetix.permission

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.bytedance.push.b_2
import com.bytedance.push.h_2
import com.ss.android.agilelogger.ALog
import com.ss.android.newmedia.redbadge.RedBadgerManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.reflect.UndeclaredThrowableException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class AuroraPushPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    /**
     * Becomes true only when "_handleEventBeforeHandlerSet" arrives; until then, open events are
     * stored instead of sent over the channel.
     */
    private var handlerSet = false
    /**
     * One worker thread with an unbounded queue, so badge updates run off the calling thread, one
     * at a time and in call order; the idle thread is allowed to exit after one minute once
     * onAttachedToEngine enables core thread timeout.
     */
    private val executor = ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES, LinkedBlockingQueue<Runnable>())

    private lateinit var binding: FlutterPlugin.FlutterPluginBinding

    object PluginHelper {
        fun getPlugin(): AuroraPushPlugin? = instance

        fun setOpenNotificationCallback(callback: ((Context, Boolean) -> Unit)?) {
            onOpenCallback = callback
        }

        fun getOpenNotificationCallback(): ((Context, Boolean) -> Unit)? = onOpenCallback

        /**
         * Always returns null; the real work is posted to the main looper, so the channel call and
         * the activity start run on the main thread whatever thread calls this.
         */
        fun openNotification(context: Context, pushType: Int, ph: h_2?): JSONObject? {
            Handler(Looper.getMainLooper()).post {
                onOpenNotification(ph, pushType, context)
            }
            return null
        }

        private fun onOpenNotification(ph: h_2?, pushType: Int, context: Context) {
            // body is null when ph is null.
            val map = mapOf("body" to ph?.a(), "pushType" to pushType)
            var onLaunch = false
            val plugin = getPlugin()
            if (plugin != null && plugin.handlerSet) {
                plugin.channel.invokeMethod("onOpenNotification", map)
            } else {
                // Only the first stored event sets launchPush; later events that come before the
                // handler is set overwrite the single "onOpenNotification" entry. Example: opens A
                // then B before the handler is set give launchPush A, but the replay sends B.
                if (pendingNotifications == null) {
                    pendingNotifications = mutableMapOf()
                    launchPush = map
                }
                pendingNotifications!!["onOpenNotification"] = map
                onLaunch = true
            }

            // onLaunch tells the callback whether the event was stored rather than delivered.
            val callback = onOpenCallback
            if (callback != null) {
                callback(context, onLaunch)
            } else {
                val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                if (intent != null) {
                    // A stored event starts the launch intent without its launcher category; a
                    // delivered one starts it unchanged.
                    if (onLaunch) {
                        intent.removeCategory(Intent.CATEGORY_LAUNCHER)
                    }

                    // NEW_TASK is required to start an activity from a non-Activity context;
                    // SINGLE_TOP reuses the activity already on top.
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
            }
        }
    }
    
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "aurora_push")
        channel.setMethodCallHandler(this)
        // Published so PluginHelper can reach this plugin from static code; cleared again on
        // detach.
        instance = this
        binding = flutterPluginBinding
        executor.allowCoreThreadTimeOut(true)
    }
    
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getLaunchPush" -> result.success(launchPush)
            "setBadgeNumber" -> {
                if (call.arguments is Map<*, *>) {
                    try {
                        val number = (call.arguments as Map<*, *>)["number"]
                        executor.execute {
                            // Anything that is not a positive Int becomes 0, e.g. 5 stays 5, while
                            // -3 or "5" give 0.
                            applyBadgeCount(this, if (number is Int && number > 0) number else 0)
                        }
                    } catch (_: Exception) {
                        result.success(null)
                    }
                }
                result.success(null)
            }
            "testOnOpenNotification" -> {
                // Fires a made-up open with pushType 1 through the same path as real opens; the
                // reply is always null.
                result.success(PluginHelper.openNotification(binding.applicationContext, 1, h_2(JSONObject().put("title", "titletitle"))))
            }
            "_handleEventBeforeHandlerSet" -> {
                // Set before the replay, so opens after this point go straight to the channel.
                handlerSet = true
                val memo = pendingNotifications
                if (memo != null) {
                    // The replayed payload gets isLaunch=true added; only the pending map is
                    // cleared, so launchPush stays available to getLaunchPush.
                    memo["onOpenNotification"]?.let { original ->
                        val updated = original + mapOf("isLaunch" to true)
                        channel.invokeMethod("onOpenNotification", updated)
                    }
                    pendingNotifications = null
                }
                result.success(null)
            }
            "registerPushForAndroid13" -> {
                // Only on API 33 and above; older devices get null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    try {
                        result.success(b_2.a().e())
                    } catch (e: UndeclaredThrowableException) {
                        result.success(null)
                        ALog.e("push_monitor", "requestNotificationPermission error!", e)
                    }
                } else {
                    result.success(null)
                }
            }
            "requestOpNotificationPermission" -> {
                result.success(b_2.a().c())
            }
            "updateSettings" -> {
                val arg = call.arguments
                // Non-string arguments are ignored; a string argument must be valid JSON text for
                // the JSONObject constructor.
                if (arg is String) {
                    val json = JSONObject(arg)
                    b_2.a().a(binding.applicationContext, json)
                    BadgeSettings.saveSettings(binding.applicationContext, json)
                }
                result.success(null)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    private fun applyBadgeCount(plugin: AuroraPushPlugin, count: Int) {
        RedBadgerManager.inst().applyCount(plugin.binding.applicationContext, count)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        instance = null
        // launchPush and onOpenCallback are kept across detach; only the stored events are
        // dropped.
        pendingNotifications = null
    }
    
    companion object {
        private var instance: AuroraPushPlugin? = null
        // Notification events held until the Dart side has set its handler
        private var pendingNotifications: MutableMap<String, Map<String, Any?>>? = null
        private var launchPush: Map<String, Any?>? = null
        private var onOpenCallback: ((Context, Boolean) -> Unit)? = null
    }
}
