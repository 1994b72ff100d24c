/*
 * Bridges a Flutter plugin to the device media store: albums and asset pages come from one of
 * three loaders chosen by media type, thumbnails are rendered into Flutter textures by a texture
 * manager, and original files are copied into a cache directory. Assets returned by album and page
 * loads are remembered by id, so later thumbnail and file requests can read their mime type and
 * orientation. A file request for an id that no earlier load returned fails. Change listeners
 * share one content observer on the files collection, which is registered when the first listener
 * arrives and removed when the last one leaves. Listener callbacks run on the main dispatcher, and
 * once dispose cancels both scopes nothing further launched on them runs.
 */
package com.quatetix.photo

import android.database.ContentObserver
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Size
import com.quatetix.aurora_album.MediaRepository
import com.quatetix.loader.AllMediaLoader
import com.quatetix.loader.AuroraMediaLoader
import com.quatetix.loader.MediaTypeLoader
import com.quatetix.texture.AuroraTextureManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import android.content.ContentUris
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class AuroraPhotoManager(
    private val binding: FlutterPlugin.FlutterPluginBinding,
    private val textureDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : MediaRepository {
    /**
     * Directory for copied originals; while it is null, observeMediaItem uses the app cache
     * directory.
     */
    private var assetTempDir: String? = null

    private val textureManager by lazy {
        AuroraTextureManager(binding.textureRegistry, textureDispatcher, mainDispatcher)
    }
    private val appContext by lazy { binding.applicationContext }
    private val contentResolver by lazy { appContext.contentResolver }
    private val textureScope by lazy { CoroutineScope(textureDispatcher) }
    private val mainScope by lazy { CoroutineScope(mainDispatcher) }
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Guarded by synchronized(this); being a set, adding the same listener twice keeps one entry.
     */
    private val listeners by lazy { mutableSetOf<() -> Unit>() }
    /**
     * Android delivers onChange through mainHandler, and the observer then hops onto textureScope
     * before notifyMediaChange snapshots the listeners.
     */
    private val photoObserver by lazy {
        PhotoObserver(mainHandler, textureScope) { notifyMediaChange() }
    }
    /**
     * Keeps registration and unregistration to one call per transition even when add and remove
     * run at the same time.
     */
    private val observerRegistered = AtomicBoolean(false)
    /**
     * Fallback thumbnail size for requests with no size or a zero dimension; setPageLimits
     * replaces it.
     */
    private var defaultWidth = 150
    private var defaultHeight = 150
    private val imageQueryUri by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
    }
    private val videoQueryUri by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            @Suppress("DEPRECATION")
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
    }
    /**
     * The files collection spans images and videos, so it serves thumbnails, change observation
     * and the All type.
     */
    private val commonQueryUri by lazy { MediaStore.Files.getContentUri("external") }
    /**
     * Filled from album covers and asset pages; nothing here removes entries.
     */
    private val assetsById = mutableMapOf<Long, MediaAsset>()
    /**
     * Built eagerly at construction, which forces appContext and so reads the binding's context
     * right away.
     */
    val loaders: Map<AlbumMediaType, AuroraMediaLoader> = mapOf(
        AlbumMediaType.All to AllMediaLoader(appContext),
        AlbumMediaType.Image to MediaTypeLoader(appContext, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
        AlbumMediaType.Video to MediaTypeLoader(appContext, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
    )

    /**
     * Builds the texture key: id "42" at 200x100 gives "42_200x100", with extraKey "blur" it gives
     * "42_blur" whatever the size, and a dimension that is not positive gives "42".
     */
    override fun getThumbnailPath(assetId: String, size: Size, extraKey: String?): String {
        return if (extraKey.isNullOrEmpty()) {
            if (size.width > 0 && size.height > 0)
                "${assetId}_${size.width}x${size.height}"
            else
                assetId
        } else {
            "${assetId}_$extraKey"
        }
    }

    override fun observeMediaSize(
        assetId: String,
        size: Size?,
        extraKey: String?,
        isPermanent: Boolean
    ): Flow<Long> {
        val thumbSize = withDefaultSize(size)
        return flow {
            val imageId = assetId.toLongOrNull()
            // A non-numeric id produces the -1 sentinel instead of an exception.
            val uri = imageId?.let { ContentUris.withAppendedId(commonQueryUri, it) }
            if (uri == null) {
                emit(-1L)
                return@flow
            }
            val textureKey = getThumbnailPath(assetId, thumbSize, extraKey)
            // Assets not yet seen by a load get an empty mime type.
            val mimeType = assetsById[imageId]?.mimeType ?: ""
            val result = textureManager.obtainTexture(appContext, uri, thumbSize, textureKey, isPermanent, mimeType)
            emit(result)
        }.catch {
            emit(-1L)
        }
    }

    /**
     * Releases the texture stored under the key observeMediaSize builds, so callers must pass the
     * same size and extraKey to hit the same texture.
     */
    override fun requestThumbnail(assetId: String, size: Size?, extraKey: String?) {
        val thumbSize = withDefaultSize(size)
        val textureKey = getThumbnailPath(assetId, thumbSize, extraKey)
        textureScope.launch {
            textureManager.releaseByKey(textureKey)
        }
    }

    /**
     * Only affects later requests that rely on the default size.
     */
    override fun setPageLimits(width: Int, height: Int) {
        this.defaultWidth = width
        this.defaultHeight = height
    }

    override fun observeAlbums(albumOptions: AlbumOptions): Flow<List<Album>> = flow {
        val loader = loaders[albumOptions.mediaType]
        if (loader == null) {
            emit(emptyList())
            return@flow
        }
        val albums = loader.loadAlbums()
        val coverAssets = albums.mapNotNull { it.coverAsset }
        // Only the cover assets are cached, not every asset in each album.
        assetsById.putAll(coverAssets.associateBy { it.id })
        emit(albums)
    }

    override fun observeMedia(
        albumId: String?,
        offset: Int,
        size: Int,
        mediaType: AlbumMediaType
    ): Flow<List<MediaAsset>> = flow {
        // A null or non-numeric album id is passed to the loader as null.
        val parsedAlbumId = albumId?.toLongOrNull()
        val loader = loaders[mediaType]
        if (loader == null) {
            emit(emptyList())
            return@flow
        }
        val assets = loader.loadAssets(parsedAlbumId, offset, size)
        assetsById.putAll(assets.associateBy { it.id })
        emit(assets)
    }

    override fun observeMediaItem(assetId: String, mediaType: AlbumMediaType): Flow<CachedImage> =
        flow {
            val cacheDir = assetTempDir ?: appContext.cacheDir?.path
            ?: throw IllegalStateException("cannot get asset temperate dir path")
            val imageId = assetId.toLongOrNull()
                ?: throw IllegalStateException("Invalid asset id: $assetId")
            val asset = assetsById[imageId]
                ?: throw IllegalStateException("cannot get asset: $assetId")
            // The collection comes from the mediaType argument, not from the cached asset.
            val originUri = ContentUris.withAppendedId(resolveQueryUri(mediaType), imageId)
            val file = File(cacheDir, assetId)
            // An existing file is reused as is, and the name is the bare id, so requests with
            // different media types but the same id share one file.
            if (!file.exists()) {
                val inputStream = contentResolver.openInputStream(originUri)
                    ?: throw FileNotFoundException("asset $assetId is empty")
                inputStream.use { input ->
                    runCatching {
                        file.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    }.onFailure { copyError ->
                        file.delete()
                        throw copyError
                    }
                }
            }
            emit(CachedImage(filePath = file.toString(), orientation = asset.orientation))
        }.catch { error ->
            error.printStackTrace()
            // Rethrown after logging, so collectors still receive the error.
            throw error
        }

    override fun addChangeListener(listener: () -> Unit) {
        synchronized(this) {
            listeners.add(listener)
        }
        // Runs outside the lock; the atomic flag keeps the observer from being registered twice.
        registerObserverIfNeeded()
    }

    override fun removeChangeListener(listener: () -> Unit) {
        synchronized(this) {
            // Removes every entry equal to the listener, so a lambda that is a different instance
            // is not removed.
            listeners.removeAll { it == listener }
        }
        unregisterObserverIfNeeded()
    }

    fun dispose() {
        synchronized(this) {
            // Held under the lock so no listener can be added while the observer is torn down and
            // the scopes are cancelled.
            textureManager.clearCache()
            listeners.clear()
            unregisterObserverIfNeeded()
            textureScope.cancel()
            mainScope.cancel()
        }
    }

    private fun notifyMediaChange() {
        // Copies the listeners under the lock so callbacks can add or remove listeners without
        // changing the list being iterated.
        val copied = synchronized(this) { listeners.toList() }
        mainScope.launch {
            copied.forEach { listener ->
                runCatching { listener.invoke() }.onFailure { error ->
                    error.printStackTrace()
                }
            }
        }
    }

    private fun registerObserverIfNeeded() {
        // Any exception from the resolver is swallowed.
        runCatching {
            if (listeners.isNotEmpty() && observerRegistered.compareAndSet(false, true)) {
                contentResolver.registerContentObserver(commonQueryUri, true, photoObserver)
            }
        }
    }

    private fun unregisterObserverIfNeeded() {
        runCatching {
            if (listeners.isEmpty() && observerRegistered.compareAndSet(true, false)) {
                contentResolver.unregisterContentObserver(photoObserver)
            }
        }
    }

    private fun withDefaultSize(size: Size?): Size {
        // Either dimension being zero selects the full default size; negative dimensions pass
        // through unchanged.
        return if (size == null || size.width == 0 || size.height == 0) {
            Size(defaultWidth, defaultHeight)
        } else {
            size
        }
    }

    private fun resolveQueryUri(type: AlbumMediaType) = when (type) {
        AlbumMediaType.All -> commonQueryUri
        AlbumMediaType.Image -> imageQueryUri
        AlbumMediaType.Video -> videoQueryUri
    }

    private class PhotoObserver(
        handler: Handler,
        private val scope: CoroutineScope,
        private val onMediaChange: () -> Unit
    ) : ContentObserver(handler) {

        /**
         * Only schedules the relay on the scope, so the handler's thread is not blocked.
         */
        override fun onChange(selfChange: Boolean) {
            scope.launch {
                onMediaChange()
            }
        }

        /**
         * Returning false means changes this process makes through the content resolver are not
         * reported to listeners.
         */
        override fun deliverSelfNotifications(): Boolean {
            return false
        }
    }
}
