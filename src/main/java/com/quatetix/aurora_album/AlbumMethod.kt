/*
 * Routes Flutter method-channel calls to a MediaRepository, with one singleton operation per
 * channel method key. Each operation reads its arguments from the MethodCall in run, and
 * wrapResult turns the repository's answer into values the channel can send. invoke launches both
 * steps in the caller's scope and reports the outcome to MethodChannel.Result. A Flow is
 * collected, and each emission is sent with result.success. A kotlin Result becomes either a
 * success or an error, and any other value is sent once.
 */
package com.quatetix.aurora_album

import android.util.Size
import com.quatetix.photo.Album
import com.quatetix.photo.AlbumMediaType
import com.quatetix.photo.AlbumOptions
import com.quatetix.photo.CachedImage
import com.quatetix.photo.MediaAsset
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

/**
 * key is the channel method name and also forms the error code "AlbumMethod[key]"; T is what run
 * hands to wrapResult.
 */
sealed class AlbumMethod<T>(
    val key: String
) {

    /**
     * Returns at once: the work runs in a coroutine launched in scope, so run executes on that
     * scope's dispatcher and the reply arrives later.
     */
    fun invoke(
        scope: CoroutineScope,
        platformInterface: MediaRepository,
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        scope.launch {
            // run operation
            val data = try {
                // For the Flow operations, wrapResult only attaches a map step here, so a failure
                // while converting items surfaces later during collection, not in this try.
                val resultData = run(
                    platformInterface, call,
                )
                // return wrapped result
                wrapResult(resultData)
            } catch (throwable: Exception) {
                result.error("AlbumMethod[$key]", throwable.message, null)
                // Leaving the coroutine here keeps any success reply from following the error on
                // the same Result.
                return@launch
            }
            // Which branch runs depends on what wrapResult returned: getAlbumList, getAssetList,
            // getAssetFilePath and requestTexture return flows, and the other operations return a
            // plain value.
            if (data is Flow<*>) {
                // onCompletion sits upstream of catch, so it still sees the failure cause; catch
                // then swallows that failure without emitting, so collect itself never
                // throws.
                data.onCompletion { cause ->
                    cause?.let { throwable ->
                        result.error("AlbumMethod[$key]", throwable.message, null)
                    }
                }.flowOn(Dispatchers.IO)
                .catch {
                }.collect {
                    // Runs for every emission, so a flow that emits three times calls success
                    // three times on this one Result.
                    result.success(it)
                }
            } else if (data is Result<*>) {
                // A Result is either success or failure, so only one of this check and the
                // exceptionOrNull branch below sends a reply.
                if (data.isSuccess) {
                    result.success(data.getOrNull())
                }
                // Unlike the other error replies, this one passes the throwable itself as the
                // details argument.
                data.exceptionOrNull()?.let { throwable ->
                    result.error("AlbumMethod[$key]", throwable.message, throwable)
                }
            } else {
                // Reached with the String from getKey, or with null from the Unit operations.
                result.success(data)
            }
        }
    }

    /**
     * run and wrapResult are called before any of the Flow or Result handling, so anything they
     * throw (missing arguments, the size check in setOptions) is caught in the launched coroutine
     * and sent through result.error.
     */
    abstract fun run(
        platformInterface: MediaRepository,
        call: MethodCall
    ): T

    /**
     * Must return something the channel codec can encode, or a Flow whose items can be encoded.
     */
    abstract fun wrapResult(result: T): Any?


    /**
     * Operation: getKey
     *
     */
    object GetKeyOp: AlbumMethod<String>("getKey") {

        override fun run(platformInterface: MediaRepository, call: MethodCall): String {
            return fetchKey(platformInterface, call)
        }

        override fun wrapResult(result: String): Any {
            return result
        }

        fun fetchKey(
            platformInterface: MediaRepository,
            call: MethodCall,
        ): String {
            return kotlin.run {
                val id = call.requireArgument<String>("id", "asset_id")
                val width = call.argument<Int>("width") ?: 0
                val height = call.argument<Int>("height") ?: 0
                val extraKey = call.argument<String>("extra_key")
                // A missing width or height becomes 0, so a call with only width 200 passes
                // Size(200, 0); extra_key may be null.
                platformInterface.getThumbnailPath(id, Size(width, height), extraKey)
            }
        }
    }

    /**
     * Operation: setOptions
     *
     */
    object SetOptionsOp: AlbumMethod<Unit>("setOptions") {

        override fun run(platformInterface: MediaRepository, call: MethodCall) {
            return setOptions(platformInterface, call)
        }

        override fun wrapResult(result: Unit): Any? {
            // The channel receives a null success reply once setPageLimits returns without
            // throwing.
            return null
        }

        fun setOptions(
            platformInterface: MediaRepository,
            call: MethodCall
        ) {
            return kotlin.run {
                // properties
                val width = call.requireArgument<Number>("asset_width").toInt()
                // Reading the value as Number accepts both integers and doubles from Dart; toInt
                // truncates, so 120.7 becomes 120.
                val height = call.requireArgument<Number>("asset_height").toInt()
                // check properties
                if (width <= 0 || height <= 0) {
                    throw IllegalArgumentException("width and height must positive.")
                }

                platformInterface.setPageLimits(width, height)
            }
        }
    }

    /**
     * Operation: getAlbumList
     *
     */
    object GetAlbumListOp: AlbumMethod<Flow<List<Album>>>("getAlbumList") {

        override fun run(platformInterface: MediaRepository, call: MethodCall): Flow<List<Album>> {
            return fetchAlbumList(platformInterface, call)
        }

        override fun wrapResult(result: Flow<List<Album>>): Any {
            return result.map { it.map { it.toMap() } }
        }

        fun fetchAlbumList(
            platformInterface: MediaRepository,
            call: MethodCall,
        ): Flow<List<Album>> {
            return kotlin.run {
                // options
                val options = call.requireArgument<Map<String, Any?>>("options")
                // Falls back to All when media_type is missing, is not an Int, or matches no enum
                // value (for example 99). Here "options" itself is required, while the other
                // operations default it to an empty map.
                val mediaType = AlbumMediaType.values().find {
                    it.value == ((options["media_type"] as? Int) ?: AlbumMediaType.All.value)
                } ?: AlbumMediaType.All
                // load
                platformInterface.observeAlbums(
                    option = AlbumOptions(mediaType = mediaType)
                )
            }
        }
    }

    /**
     * Operation: getAssetList
     *
     */
    object GetAssetListOp: AlbumMethod<Flow<List<MediaAsset>>>("getAssetList") {

        override fun run(platformInterface: MediaRepository, call: MethodCall): Flow<List<MediaAsset>> {
            return fetchAssetList(platformInterface, call)
        }

        override fun wrapResult(result: Flow<List<MediaAsset>>): Any? {
            return result.map { it.map { it.toMap() } }
        }

        fun fetchAssetList(
            platformInterface: MediaRepository,
            call: MethodCall,
        ): Flow<List<MediaAsset>> {
            return kotlin.run {
                val id = call.requireArgument<String>("id", "album_id")
                val offset = call.argument<Int>("offset")
                // "size" takes precedence over "limit": {size: 50, limit: 10} gives 50. With
                // neither key present, the limit defaults to 30 and the offset to 0.
                val limit = call.argument<Int>("size") ?: call.argument<Int>("limit")
                val options = call.argument<Map<String, Any?>>("options") ?: emptyMap()
                val mediaType = AlbumMediaType.values().find {
                    it.value == ((options["media_type"] as? Int) ?: AlbumMediaType.All.value)
                } ?: AlbumMediaType.All
                // load
                platformInterface.observeMedia(
                    id, offset ?: 0, limit ?: 30, mediaType
                )
            }
        }
    }

    /**
     * Operation: getAssetFilePath
     *
     */
    object GetAssetFilePathOp: AlbumMethod<Flow<CachedImage>>("getAssetFilePath") {

        override fun run(platformInterface: MediaRepository, call: MethodCall): Flow<CachedImage> {
            return fetchAssetFilePath(platformInterface, call)
        }

        override fun wrapResult(result: Flow<CachedImage>): Any? {
            // Each CachedImage emitted is converted to a map on its own as it arrives.
            return result.map { it.toMap() }
        }

        fun fetchAssetFilePath(
            platformInterface: MediaRepository,
            call: MethodCall,
        ): Flow<CachedImage> {
            return kotlin.run {
                val id = call.requireArgument<String>("id", "asset_id")
                val options = call.argument<Map<String, Any?>>("options") ?: emptyMap()
                val mediaType = AlbumMediaType.values().find {
                    it.value == ((options["media_type"] as? Int) ?: AlbumMediaType.All.value)
                } ?: AlbumMediaType.All
                platformInterface.observeMediaItem(
                    id, mediaType,
                )
            }
        }
    }

    /**
     * Operation: requestTexture
     *
     */
    object RequestTextureOp: AlbumMethod<Flow<Long>>("requestTexture") {

        override fun run(platformInterface: MediaRepository, call: MethodCall): Flow<Long> {
            return fetchRequestTexture(platformInterface, call)
        }

        override fun wrapResult(result: Flow<Long>): Any? {
            // Long values go through the channel codec unchanged, so no conversion is needed.
            return result
        }

        fun fetchRequestTexture(
            platformInterface: MediaRepository,
            call: MethodCall,
        ): Flow<Long> {
            return kotlin.run {
                val id = call.requireArgument<String>("id", "asset_id")
                val width = call.argument<Int>("width")
                val height = call.argument<Int>("height")
                val extraKey = call.argument<String>("extra_key")
                // A missing is_permanent is treated as false.
                val isPermanent = call.argument<Boolean>("is_permanent") ?: false
                // A Size is built only when both width and height are present; if either is
                // missing, null is passed, unlike getKey, which substitutes 0.
                platformInterface.observeMediaSize(
                    id,
                    if (width != null && height != null) Size(width, height) else null,
                    extraKey, isPermanent,
                )
            }
        }
    }

    /**
     * Operation: resignTexture
     *
     */
    object ResignTextureOp: AlbumMethod<Unit>("resignTexture") {

        override fun run(platformInterface: MediaRepository, call: MethodCall) {
            return resignTexture(platformInterface, call)
        }

        override fun wrapResult(result: Unit): Any? {
            return null
        }

        fun resignTexture(
            platformInterface: MediaRepository,
            call: MethodCall,
        ) {
            return kotlin.run {
                val id = call.requireArgument<String>("id", "asset_id")
                val width = call.argument<Int>("width")
                val height = call.argument<Int>("height")
                val extraKey = call.argument<String>("extra_key")
                // Uses the same both-or-null Size rule as requestTexture; because the operation
                // returns Unit, the channel receives null once requestThumbnail returns.
                platformInterface.requestThumbnail(
                    id,
                    if (width != null && height != null) Size(width, height) else null,
                    extraKey,
                )
            }
        }
    }

}
