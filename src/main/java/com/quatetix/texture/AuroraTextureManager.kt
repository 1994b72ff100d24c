/*
 * Turns media URIs into Flutter textures by loading a thumbnail bitmap, drawing it center-cropped
 * onto a registry surface texture and returning the texture's id. obtainTexture picks a video or
 * image bitmap source, and requireTexture finds or creates the slot under a mutex and uses an
 * atomic state on the slot so only one caller per key draws. Slots move from pendingTextures to
 * textureCache once drawn, and acquire counts decide when a slot is dropped. Holders are created
 * and released on the main thread, with release also taking the mutex.
 */
package com.quatetix.texture

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import android.util.SizeF
import android.view.Surface

import com.quatetix.isHonorOrOppo
import com.quatetix.loader.MediaQueries
import com.quatetix.photo.AlbumMediaType
import com.quatetix.photo.parseMediaType

import io.flutter.view.TextureRegistry

import java.util.LinkedHashMap

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Suppress("SpellCheckingInspection")
internal class AuroraTextureManager(
    registry: TextureRegistry,
    private val textureDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
) {
    /**
     * Built on first use, so the registry is only touched once a texture is first needed.
     */
    private val textureFactoryLazy = lazy { TextureFactory(registry) }
    private val textureFactory by textureFactoryLazy

    private val textureScopeLazy = lazy { CoroutineScope(textureDispatcher) }
    private val mainScopeLazy = lazy { CoroutineScope(mainDispatcher) }
    private val mainScope by mainScopeLazy

    private val mutexLazy = lazy { Mutex() }
    private val mutex by mutexLazy

    /**
     * Slots whose bitmap has been drawn, keyed by the caller's key; read and cleared under the
     * instance monitor.
     */
    private val textureCache = LinkedHashMap<String, TextureSlot>()
    /**
     * Slots created but not yet drawn; getOrCreateTexture consults only this map, so concurrent
     * requests for one key share a slot.
     */
    private val pendingTextures = LinkedHashMap<String, TextureSlot>()
    /**
     * Makes each media type print its first thumbnail failure only; later failures fall back
     * silently.
     */
    private val warnedMediaTypes = mutableSetOf<AlbumMediaType>()

    /**
     * The values are copied before clearing so releases are scheduled from a stable list; acquire
     * counts on the slots are not changed.
     */
    fun clearCache() = synchronized(this) {
        val textureList = textureCache.values.toList()
        textureCache.clear()
        textureList.forEach { scheduleTextureRelease(it) }
    }

    /**
     * Returns the texture id, or -1 when no bitmap could be produced; any media type other than
     * Video takes the image path.
     */
    suspend fun obtainTexture(
        context: Context,
        uri: Uri,
        targetSize: Size,
        key: String,
        isPrototype: Boolean,
        mediaType: String,
    ): Long {
        val mediaContext = context
        val mediaUri = uri
        val width = targetSize.width
        val height = targetSize.height

        return when (mediaType.parseMediaType()) {
            AlbumMediaType.Video ->
                requireTexture(width, height, key, isPrototype, flow {
                    // Videos
                    runCatching {
                        // loadThumbnail is used on Q or later except when isHonorOrOppo is true;
                        // otherwise the deprecated thumbnail store is queried by the numeric id at
                        // the end of the URI.
                        if (MediaQueries.isQOrLater && !isHonorOrOppo())
                            emit(mediaContext.contentResolver.loadThumbnail(mediaUri, targetSize, null))
                        else @Suppress("DEPRECATION") run {
                            emit(
                                MediaStore.Video.Thumbnails.getThumbnail(
                                    mediaContext.contentResolver,
                                    ContentUris.parseId(mediaUri),
                                    MediaStore.Video.Thumbnails.MINI_KIND,
                                    BitmapFactory.Options(),
                                )
                            )
                        }
                    }.onFailure { e ->
                        if (!warnedMediaTypes.contains(AlbumMediaType.Video)) {
                            warnedMediaTypes.add(AlbumMediaType.Video)
                            e.printStackTrace()
                        }
                        // Fallback after the thumbnail call fails: a frame is read from the media
                        // itself. The rethrow ends the flow without a value, so first() in
                        // requireTexture throws and the call returns -1.
                        val metadataRetriever = MediaMetadataRetriever()
                        try {
                            metadataRetriever.setDataSource(mediaContext, mediaUri)
                            emit(metadataRetriever.frameAtTime)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            throw e
                        } finally {
                            metadataRetriever.release()
                        }
                    }
                })

            else ->
                requireTexture(width, height, key, isPrototype, flow {
                    // Images
                    val bitmap = runCatching {
                        if (MediaQueries.isQOrLater && !isHonorOrOppo())
                            mediaContext.contentResolver.loadThumbnail(mediaUri, targetSize, null)
                        else @Suppress("DEPRECATION") run {
                            MediaStore.Images.Thumbnails.getThumbnail(
                                mediaContext.contentResolver,
                                ContentUris.parseId(mediaUri),
                                MediaStore.Images.Thumbnails.MINI_KIND,
                                BitmapFactory.Options(),
                            )
                        }
                    }.getOrElse { e ->
                        if (!warnedMediaTypes.contains(AlbumMediaType.Image)) {
                            warnedMediaTypes.add(AlbumMediaType.Image)
                            e.printStackTrace()
                        }
                        // A null decode becomes an exception, which takes the same -1 path as a
                        // failed video.
                        decodeSampledBitmap(mediaContext, mediaUri, width, height) ?: throw IllegalStateException()
                    }
                    emit(bitmap)
                })
        }
    }

    private suspend fun requireTexture(
        width: Int,
        height: Int,
        key: String,
        isPrototype: Boolean,
        bitmapFlow: Flow<Bitmap?>,
    ): Long {
        // The mutex covers only lookup and creation, so two calls for one key get the same slot.
        val textureSlot = mutex.withLock {
            getOrCreateTexture(width, height, key, isPrototype)
        }
        // releaseCount acts as a state: 0 not started, 1 drawing, 2 drawn. Only the caller that
        // moves it from 0 to 1 loads and draws; every other caller takes the else branch.
        return if (textureSlot.releaseCount.compareAndSet(0, 1)) {
            runCatching {
                // Generate bitmap
                val bitmap = bitmapFlow
                    .catch { it.printStackTrace() }
                    .flowOn(Dispatchers.IO)
                    .first()
                // A null bitmap can come from an emitted null, such as a retriever frame, and is
                // treated as a failure.
                if (bitmap == null) {
                    println("Key $key bitmap generate failed.")
                    throw IllegalStateException("Key $key bitmap generate failed.")
                }

                // Draw bitmap to surface texture
                drawBitmapToTexture(textureSlot, bitmap)
                bitmap.recycle()

                // Cache texture
                retainTexture(textureSlot)
                // After this move a later request for the same key misses pendingTextures and
                // creates a fresh slot.
                pendingTextures.remove(key)
                textureCache[key] = textureSlot
                textureSlot.releaseCount.compareAndSet(1, 2)
            }.onFailure { e ->
                e.printStackTrace()
                // Resetting to 0 stops any late draw, and releaseTexture removes the key and
                // schedules the holder release once the acquire count drops to zero or below. The
                // return exits requireTexture from inside the inline lambda.
                textureSlot.releaseCount.set(0)
                pendingTextures.remove(key)
                releaseTexture(textureSlot)
                println("Key $key working failed, textureId[${textureSlot.textureHolder.timestamp}]")
                return -1L
            }
            textureSlot.textureHolder.timestamp
        } else {
            // Returns the shared id right away without waiting for the draw; the texture fills in
            // when the drawing caller posts its frame.
            retainTexture(textureSlot)
            println("Key $key state: ${textureSlot.releaseCount.get()}, textureId[${textureSlot.textureHolder.timestamp}], waiting")
            textureSlot.textureHolder.timestamp
        }
    }

    private suspend fun getOrCreateTexture(width: Int, height: Int, key: String, isPrototype: Boolean): TextureSlot {
        val existingSlot = pendingTextures[key]
        if (existingSlot != null) {
            return existingSlot
        }

        // The registry entry is created on the main thread while this coroutine still holds the
        // mutex.
        val textureHolder = withContext(Dispatchers.Main) {
            textureFactory.createHolder(width, height)
        }
        return TextureSlot(textureHolder, width, height, key, isPrototype).also {
            pendingTextures[key] = it
        }
    }

    private fun drawBitmapToTexture(textureSlot: TextureSlot, bitmap: Bitmap) {
        val surfaceTexture = textureSlot.textureHolder.surfaceTexture
        // Draws only while the slot is in the drawing state, so a slot reset after failure is left
        // untouched.
        if (textureSlot.releaseCount.get() != 1) return
        val surface = Surface(surfaceTexture)
        // A hardware canvas is used from M on; older versions fall back to the software lock.
        val canvas = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            surface.lockHardwareCanvas()
        else @Suppress("DEPRECATION") surface.lockCanvas(null)
        val paint = Paint()
        // CLEAR wipes the previous frame to transparent, then DST_OVER places the bitmap behind
        // those now-empty pixels.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        canvas.drawPaint(paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
        val sourceSize = SizeF(bitmap.width.toFloat(), bitmap.height.toFloat())
        val targetSize = SizeF(textureSlot.textureId.toFloat(), textureSlot.target.toFloat())
        canvas.drawBitmap(bitmap, calculateCenterCropMatrix(sourceSize, targetSize), paint)
        surface.unlockCanvasAndPost(canvas)
        // Only the temporary Surface is released; the SurfaceTexture stays owned by the registry
        // entry.
        surface.release()
    }

    // Scales the source to cover the target and centers it.
    private fun calculateCenterCropMatrix(sourceSize: SizeF, targetSize: SizeF): Matrix {
        // Compares aspect ratios by cross-multiplying. For a 400x200 source into 100x100, 40000 >
        // 20000, so scale is 0.5, the width becomes 200 and dx is (100 - 200) * 0.5 = -50,
        // trimming 50 from each side.
        val (scale, dx, dy) = if (sourceSize.width * targetSize.height > targetSize.width * sourceSize.height) {
            val s = targetSize.height / sourceSize.height
            val delta = (targetSize.width - sourceSize.width * s) * 0.5f
            Triple(s, delta, 0f)
        } else {
            val s = targetSize.width / sourceSize.width
            val delta = (targetSize.height - sourceSize.height * s) * 0.5f
            Triple(s, 0f, delta)
        }
        return Matrix().apply {
            setScale(scale, scale)
            postTranslate(dx, dy)
        }
    }

    private fun decodeSampledBitmap(
        mediaContext: Context,
        mediaUri: Uri,
        targetWidth: Int,
        targetHeight: Int,
    ): Bitmap? =
        run {
            val destRect = Rect()

            // The first pass reads only outWidth and outHeight; no pixels are decoded.
            BitmapFactory.Options().apply {
                inJustDecodeBounds = true
                mediaContext.contentResolver.openInputStream(mediaUri)
                    ?.use { BitmapFactory.decodeStream(it, null, this) }
                inJustDecodeBounds = false

                val originalWidth = outWidth
                val originalHeight = outHeight

                inSampleSize = calculateSampleSize(originalWidth, targetWidth, originalHeight, targetHeight)
            }.run {
                // A second stream is opened because the first was consumed and closed by use; a
                // null stream makes the whole method return null.
                mediaContext.contentResolver.openInputStream(mediaUri)
                    ?.use {
                        BitmapFactory.decodeStream(it, destRect, this)
                    }
            }
        }

    /**
     * The caller passes the widths as the first and third arguments and the target sizes as the
     * second and fourth.
     */
    private fun calculateSampleSize(sc: Int, st: Int, sm: Int, sp: Int): Int {
        var inSampleSize = 0
        var x = sc
        var y = sm
        // Counts halvings until both sides fit, then subtracts one. For 4000x3000 into 500x500 it
        // halves three times (2000x1500, 1000x750, 500x375) and returns 4 (1 shl 2). A source that
        // already fits returns 1.
        while (x > st || y > sp) {
            inSampleSize++
            x = x shr 1
            y = y shr 1
        }
        if (inSampleSize > 0) {
            inSampleSize--
        }
        return 1 shl inSampleSize
    }

    fun releaseByKey(key: String) {
        // releaseTexture takes the same monitor again, which a JVM monitor allows on the same
        // thread.
        synchronized(this) {
            textureCache[key]?.let { textureSlot ->
                releaseTexture(textureSlot)
            }
        }
    }

    /**
     * Each retain adds one holder of the slot; releaseTexture undoes it.
     */
    private fun retainTexture(textureSlot: TextureSlot) {
        if (textureSlot.ready) return
        textureSlot.acquireCount.getAndIncrement()
    }

    private fun releaseTexture(textureSlot: TextureSlot) {
        if (textureSlot.ready) return
        // The slot is torn down only when the last acquire is released, removing the key from the
        // cache before the holder is freed.
        if (textureSlot.acquireCount.decrementAndGet() <= 0) {
            textureSlot.releaseCount.set(0)
            synchronized(this) {
                textureCache.remove(textureSlot.key)
                scheduleTextureRelease(textureSlot)
            }
        }
    }

    private fun scheduleTextureRelease(textureSlot: TextureSlot) {
        // Runs on the main dispatcher and waits for the mutex, so a release never overlaps slot
        // creation in getOrCreateTexture.
        mainScope.launch {
            mutex.withLock {
                textureFactory.releaseHolder(textureSlot.textureHolder as TextureHolder)
            }
        }
    }

    class TextureFactory(private val registry: TextureRegistry) {
        fun createHolder(width: Int, height: Int): TextureHolder {
            val entry = registry.createSurfaceTexture()
            // Setting the default buffer size makes the canvas locked in drawBitmapToTexture match
            // the requested dimensions.
            entry.surfaceTexture()
                .setDefaultBufferSize(width, height)
            return TextureHolder(entry)
        }

        fun releaseHolder(holder: TextureHolder) {
            // Failures are printed and swallowed, so a failed release does not cancel the launched
            // coroutine with an error.
            runCatching { holder.textureEntry.release() }.onFailure(Throwable::printStackTrace)
        }
    }

    class TextureHolder(val textureEntry: TextureRegistry.SurfaceTextureEntry) :
        com.quatetix.texture.TextureHolder {
        /**
         * The registry entry id, fixed at construction; requireTexture returns it as the texture
         * id.
         */
        override val timestamp: Long = textureEntry.id()
        override val surfaceTexture: SurfaceTexture
            get() = textureEntry.surfaceTexture()
    }
}
