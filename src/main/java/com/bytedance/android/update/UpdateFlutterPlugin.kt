/*
 * Connects the Flutter "bd_update" method channel to the update library's UpdateService.
 * onAttachedToEngine must run first to create the channel and register this handler. onMethodCall
 * then maps each method name to a service call and passes the inverse of the "active" argument. It
 * replies at once for every method except checkUpdate, which UpdateCheckCallback answers later.
 * The checkInProgress guard rejects overlapping checks until that callback clears it.
 */
package com.bytedance.android.update

import android.content.Context
import com.ss.android.update.UpdateService
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

class UpdateFlutterPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    private lateinit var methodChannel: MethodChannel
    internal var checkInProgress: Boolean = false
    private lateinit var appContext: Context

    /**
     * UpdateServiceProvider is the initializer, so the service is looked up once, on first access.
     */
    internal val updateService: UpdateService by lazy(UpdateServiceProvider)

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // A missing "active" argument or any value other than 1 gives false, so the service
        // receives true.
        val isActive = call.argument<Int>("active") == 1
        when (call.method) {
            "onClickUpdateButton" -> { updateService.clickUpdateButton(!isActive); result.success(null) }
            "onClickCloseButton" -> { updateService.clickCloseButton(!isActive); result.success(null) }
            "onShowUpdateDialog" -> { updateService.showUpdateDialogScene(!isActive); result.success(null) }
            "checkUpdate" -> {
                // Reject overlapping checks until the callback reports back
                if (checkInProgress) {
                    result.error("-1", "频繁调用", null)
                    return
                } else {
                    checkInProgress = true
                }
                // Each check gets its own flag, so a late status from an earlier check cannot
                // answer this Result.
                val hasNotifiedResult = Ref.BooleanRef()
                updateService.checkUpdate(
                    -1,
                    -1,
                    UpdateCheckCallback(
                        hasNotifiedResult,
                        this, result
                    ), !isActive
                )
            }
            "startDownload" -> { updateService.startDownload(); result.success(null) }
            else -> result.notImplemented()
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        appContext = flutterPluginBinding.applicationContext
        methodChannel = MethodChannel(flutterPluginBinding.binaryMessenger, "bd_update")
        methodChannel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel.setMethodCallHandler(null)
        // If the service was never used, this access looks it up first through the lazy delegate.
        updateService?.cancelDownload()
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    }

    override fun onDetachedFromActivity() {
    }

    companion object {
        /**
         * UpdateConfig reads this static field, so it must be set before the library asks for its
         * config.
         */
        var updateSettings: UpdateSettings? = null
    }
}
