/*
 * Builds and releases the MediaRepository used by a Flutter plugin binding, with
 * AuroraPhotoManager as the concrete implementation. Both create and dispose consult PatchProxy
 * first and skip their own body when it reports a supported result.
 */
package com.quatetix.photo

import com.quatetix.aurora_album.MediaRepository
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.flutter.embedding.engine.plugins.FlutterPlugin
import kotlinx.coroutines.Dispatchers

object AlbumPluginHelper {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun create(binding: FlutterPlugin.FlutterPluginBinding): MediaRepository {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(binding), this, changeQuickRedirect, false, 3694)
        if (result.isSupported) return result.result as MediaRepository
        // Dispatchers.IO is handed to the manager's constructor along with the binding.
        return AuroraPhotoManager(binding, Dispatchers.IO)
    }

    fun dispose(platformInterface: MediaRepository) {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(platformInterface), this, changeQuickRedirect, false, 3695)
        if (result.isSupported) return
        // Only AuroraPhotoManager instances are disposed here; any other MediaRepository passes
        // through untouched and must be released by whoever owns it.
        if (platformInterface is AuroraPhotoManager) {
            platformInterface.dispose()
        }
    }
}
