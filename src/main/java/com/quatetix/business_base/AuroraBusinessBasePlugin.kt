/*
 * Bridges Flutter calls on the "codeshake_base" channel to native actions: starting and stopping a
 * foreground service, posting notifications, marking A/B test exposure and reporting a scene.
 * Either onAttachedToEngine or registerWith stores an application context in the companion's
 * globalContext. The service and notification branches read that context, so one of these two
 * methods must run before those calls. Each handled branch answers the result and returns, so any
 * unmatched method name falls through to notImplemented.
 */
package com.quatetix.business_base

import android.content.Context
import android.content.Intent
import com.quatetix.aurora_mssdk.reportScene as reportMSManagerScene
import com.quatetix.aurora_settings.exposeABTest
import com.quatetix.aurora_local_push.ForegroundService
import com.quatetix.business_base.util.notification.NotificationUtils
import com.bytedance.news.common.settings.api.exposed.ExposedManager
import com.bytedance.news.common.settings.internal.GlobalConfig
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

class AuroraBusinessBasePlugin : FlutterPlugin, MethodCallHandler {

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "codeshake_base")
        channel.setMethodCallHandler(AuroraBusinessBasePlugin())
        // globalContext sits in the companion, so the new handler instance registered above still
        // sees the context stored here.
        globalContext = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "getPlatformVersion" -> {
                result.success("Android ${android.os.Build.VERSION.RELEASE}")
                return
            }
            "startForegroundService" -> {
                val intent = Intent(globalContext, ForegroundService::class.java)
                val title = call.argument<String?>("title")
                val content = call.argument<String?>("content")
                val icon = call.argument<String?>("icon")
                val activityName = call.argument<String?>("activityName")
                // Extra keys match the argument names, and any argument Dart omitted is stored as
                // a null extra.
                intent.putExtra("title", title)
                intent.putExtra("content", content)
                intent.putExtra("icon", icon)
                intent.putExtra("activityName", activityName)
                // Android O (API 26) and above uses startForegroundService; older versions fall
                // back to startService.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    globalContext?.startForegroundService(intent)
                } else {
                    globalContext?.startService(intent)
                }
                // If globalContext is null, the safe calls above do nothing and Dart still gets
                // success.
                result.success(null)
                return
            }
            "stopForegroundService" -> {
                val intent = Intent(globalContext, ForegroundService::class.java)
                globalContext?.stopService(intent)
                result.success(null)
                return
            }
            "sendNotification" -> {
                val title = call.argument<String?>("title")
                val content = call.argument<String?>("content")
                val icon = call.argument<String?>("icon")
                val activityName = call.argument<String?>("activityName")
                // Dart receives whatever sendNotification returns; the last argument is always
                // passed as null.
                result.success(
                    NotificationUtils.sendNotification(
                        globalContext, title, content, icon, activityName, null
                    )
                )
                return
            }
            "exposeABTest" -> {
                (call.argument<String?>("key") as? String)?.let { key -> exposeABTest(key) }
                // A missing or non-string key skips the exposure, but the call still reports
                // success with null.
                result.success(null)
                return
            }
            "exposeLocalABTest" -> {
                val vid = call.argument<String?>("vid")
                // This branch takes its context from GlobalConfig rather than globalContext, and
                // the vid is passed through even when null.
                ExposedManager.getInstance(GlobalConfig.getContext())
                    .markLocalClientExposed(vid)
                // true is returned whether or not the vid was present.
                result.success(true)
                return
            }
            "reportMSManagerScene" -> {
                (call.argument<String?>("scene") as? String)?.let { scene ->
                    reportMSManagerScene(scene)
                }
                // As with exposeABTest, a missing scene is skipped silently and still succeeds.
                result.success(null)
                return
            }
        }
        // Reached only when no branch above matched, because every handled branch returns first.
        result.notImplemented()
    }

    /**
     * The channel was never kept in a field, so no handler is cleared here.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    companion object {
        private var globalContext: Context? = null

        @JvmStatic
        fun registerWith(registrar: Registrar) {
            // This is the path for the older v1 embedding; the context is stored before the
            // handler can receive calls.
            globalContext = registrar.context()
            val channel = MethodChannel(registrar.messenger(), "codeshake_base")
            channel.setMethodCallHandler(AuroraBusinessBasePlugin())
        }
    }
}
