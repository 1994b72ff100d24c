/*
 * Bridges a Flutter method channel named "bd_update" to an UpdateService fetched lazily from
 * ServiceManager. onMethodCall reads an integer "active" argument, where 1 means true, and
 * forwards each call to the service, mostly passing the negated flag. checkUpdate replies later,
 * through a one-shot status listener that returns a map of update fields. The isChecking flag is
 * shared by onMethodCall and that listener, and it rejects a new check until the first status
 * arrives. onAttachedToEngine must run before any call so that context and the channel are set.
 */
package com.bytedance.android.update

import android.content.Context
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.update.OnUpdateStatusChangedListener
import com.ss.android.update.UpdateService
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class BDUpdatePlugin : FlutterPlugin, MethodCallHandler, ActivityAware {

  /**
   * Set when a check starts and cleared only inside the listener callback, so if the service never
   * reports a status, every later check is rejected.
   */
  private var isChecking = false
  private val updateService by lazy { ServiceManager.getService(UpdateService::class.java) }
  private lateinit var context: Context
  private lateinit var methodChannel: MethodChannel

  override fun onMethodCall(call: MethodCall, result: Result) {
    // A missing or non-1 value gives false; for example, active=1 gives true, so the service calls
    // below receive false through !active.
    val active = call.argument<Int>("active") == 1
    when (call.method) {
      "checkUpdate" -> checkUpdate(active, result)
      "onShowUpdateDialog" -> { updateService.showUpdateDialogScene(!active); result.success(null) }
      "startDownload" -> { updateService.startDownload(); result.success(null) }
      "onClickCloseButton" -> { updateService.clickCloseButton(!active); result.success(null) }
      "onClickUpdateButton" -> { updateService.clickUpdateButton(!active); result.success(null) }
      else -> result.notImplemented()
    }
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
    context = flutterPluginBinding.applicationContext
    methodChannel = MethodChannel(flutterPluginBinding.binaryMessenger, "bd_update")
    methodChannel.setMethodCallHandler(this)
  }

  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    methodChannel.setMethodCallHandler(null)
  }

  override fun onDetachedFromActivity() {
    updateService?.cancelDownload()
  }

  private fun checkUpdate(isActive: Boolean, result: Result) {
    if (isChecking) {
      // Overlapping checks fail at once with error code "-1" instead of queuing behind the running
      // one.
      result.error("-1", "频繁调用", null)
      return
    }
    isChecking = true
    // The listener may fire more than once; only the first status is reported.
    var hasConsumedListener = false
    updateService.checkUpdate(
      -1,
      -1,
      object :OnUpdateStatusChangedListener {

        override fun onPrepare(isAuto: Boolean) {

        }

        override fun onUpdateStatusChanged(state: Int) {
          if (hasConsumedListener) return
          hasConsumedListener = true
          // The listener is removed and isChecking cleared before replying, so a checkUpdate
          // issued from the Dart reply handler is not rejected.
          updateService.removeUpdateStatusListener(this)
          isChecking = false
          val resultMap = mutableMapOf<String, Any>()
          // Set to 1 only when state equals 1 and downloadingUrl is non-null and non-blank; for
          // example, state 1 with a null URL gives 0.
          resultMap["can_update"] = if (state == 1 && updateService.downloadingUrl?.isNotBlank() == true) 1 else 0
          resultMap["is_force_update"] =  if (updateService.isForceUpdate) 1 else 0
          resultMap["download_url"] = updateService.downloadingUrl
          resultMap["update_title"] = updateService.updateTitle
          resultMap["whats_new"] = updateService.whatsNew
          result.success(resultMap)
        }

        override fun updateProgress(downloaded: Int, total: Int, isAuto: Boolean) {

        }

        override fun downloadResult(success: Boolean, isAuto: Boolean) {

        }

        override fun saveDownloadInfo(total: Int, etag: String?, isAuto: Boolean) {

        }
      },
      !isActive
    )
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
  }

  override fun onDetachedFromActivityForConfigChanges() {
  }

  companion object {
    var depends: BDUpdatePluginDepend? = null
  }
}
