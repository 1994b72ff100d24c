/*
 * Bridges the "aurora_album" channel to a MediaRepository. The first method call creates the
 * repository lazily through AlbumPluginHelper and forwards its changes to Dart as "album_change".
 * Each call is dispatched by name through handlerMap. Detach cancels the scope, unhooks the
 * channel and disposes the repository, so a later attach starts fresh.
 */
package com.quatetix.aurora_album

import com.quatetix.photo.AlbumPluginHelper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

class AlbumPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
  private lateinit var channel: MethodChannel
  private lateinit var flutterPluginBinding: FlutterPlugin.FlutterPluginBinding

  private var scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  private var repository: MediaRepository? = null
  private val handlers = listOf(
    AlbumMethod.GetKeyOp,
    AlbumMethod.SetOptionsOp,
    AlbumMethod.GetAlbumListOp,
    AlbumMethod.GetAssetListOp,
    AlbumMethod.GetAssetFilePathOp,
    AlbumMethod.RequestTextureOp,
    AlbumMethod.ResignTextureOp,
  )
  /**
   * Maps each handler's key to that handler. If two handlers share a key, the later one in the
   * list wins.
   */
  private val handlerMap = handlers.map { it.key to it }.toMap()


  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    this.flutterPluginBinding = flutterPluginBinding
    // A scope cancelled by an earlier detach cannot start new work, so a fresh one is built when
    // the plugin attaches again.
    if (!scope.isActive) {
      scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }
    val channel = MethodChannel(flutterPluginBinding.binaryMessenger, "aurora_album")
    channel.setMethodCallHandler(this)
    this.channel = channel
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    val repository = repository.let {
      if (it == null) {
        val temp = AlbumPluginHelper.create(flutterPluginBinding).also { temp ->
          temp.addChangeListener(::onMediaChange)
        }
        this.repository = temp
        temp
      } else {
        it
      }
    }

    val handler = handlerMap[call.method]
    // Unknown method names, and a null repository from the helper, are answered with
    // notImplemented instead of throwing.
    if (repository == null || handler == null) {
      result.notImplemented()
    } else {
      handler.invoke(scope, repository, call, result)
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    scope.cancel()
    channel.setMethodCallHandler(null)
    repository?.let {
      it.removeChangeListener(::onMediaChange)
      AlbumPluginHelper.dispose(it)
    }
    repository = null
  }

  private fun onMediaChange() {
    channel.invokeMethod("album_change", mapOf<String, Any>())
  }
}
