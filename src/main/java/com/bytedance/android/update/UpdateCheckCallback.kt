/*
 * Reports the outcome of one update check back to Flutter as a map of flags and text. The plugin
 * builds it with a fresh BooleanRef flag and the pending MethodChannel.Result. The first
 * onUpdateStatus call sets the flag, clears the plugin's checkInProgress so another check may
 * start, and replies with values read from the plugin's updateService. Any later status call
 * returns early, so the Result is answered once. The download and error hooks are empty.
 */
package com.bytedance.android.update

import com.ss.android.update.StringResolver
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

class UpdateCheckCallback(
    private val ref: Ref.BooleanRef,
    private val plugin: UpdateFlutterPlugin,
    private val result: MethodChannel.Result
) : StringResolver {

    override fun onUpdateStatus(status: Int) {
        // Only the first status is reported back to Flutter
        if (ref.element) return
        ref.element = true
        plugin.checkInProgress = false
        val map: MutableMap<String, Any> = mutableMapOf()
        // can_update is 1 only for status 1 with a non-null, non-blank downloading URL; for
        // example, status 1 with a blank URL still gives 0.
        val canUpdate = if (status == 1) {
            val url = plugin.updateService.downloadingUrl
            !(url == null || url.isBlank())
        } else {
            false
        }
        map["can_update"] = if (canUpdate) 1 else 0

        val isForceUpdate = plugin.updateService.isForceUpdate
        map["is_force_update"] = if (isForceUpdate) 1 else 0

        val downloadUrl = plugin.updateService.downloadingUrl
        map["download_url"] = downloadUrl

        val updateTitle = plugin.updateService.updateTitle
        map["update_title"] = updateTitle

        val whatsNew = plugin.updateService.whatsNew
        map["whats_new"] = whatsNew
        // This is the single reply for this check; the flag set above keeps a second status from
        // replying again.
        result.success(map)
    }

    override fun onDownloadProgress(current: Int, total: Int, isCancel: Boolean) {
    }

    override fun onError(code: Int, msg: String, isOffline: Boolean) {
    }

    override fun onDownloadCancel(isCancel: Boolean) {
    }

    override fun onDownloadFinish(isSuccess: Boolean, isCancel: Boolean) {

    }
}
