/*
 * Reads photos and videos from the Android MediaStore through a ContentResolver and turns cursor
 * rows into Album and MediaAsset models. loadAlbums groups rows by bucket id and puts a "Recent"
 * album for all rows first, while loadAssets fetches one page of assets for a bucket, or for every
 * bucket when the id is null. Both run their query inside runCatching, so any thrown error gives
 * an empty list instead of propagating. The companion's Cursor extensions convert whatever row the
 * cursor is on and return null when a required column is missing, and callers skip such rows.
 */
package com.quatetix.loader

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.util.Size
import androidx.core.database.getLongOrNull
import androidx.core.os.bundleOf
import com.quatetix.isHonorOrOppo
import com.quatetix.photo.Album
import com.quatetix.photo.AlbumMediaType
import com.quatetix.photo.MediaAsset
import com.quatetix.photo.getIntOrNull
import com.quatetix.photo.getLongOrNull
import com.quatetix.photo.getStringOrNull
import com.quatetix.photo.parseMediaType

open class AuroraMediaLoader(
    private val context: Context,
    private val albumQuery: MediaQuery,
    private val mediaQuery: DynamicMediaQuery,
) {

    companion object {
        private val imagesUri by lazy {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            } else {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
        }

        private val videosUri by lazy {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            } else {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }
        }

        /**
         * Files table on the external volume, so one URI covers rows of every media type.
         */
        val commonContentUri: Uri by lazy {
            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        }

        /**
         * Reads only the cursor's current row; the mime type selects image or video, images need
         * _id and _size, videos also need duration, and any other type returns null.
         */
        fun Cursor.buildAsset(context: Context): MediaAsset? {
            val mimeType = getStringOrNull("mime_type") ?: return null
            return when (mimeType.parseMediaType()) {
                AlbumMediaType.Image -> MediaAsset.MediaAssetDefaults(
                    id = getLongOrNull("_id") ?: return null,
                    width = getIntOrNull("width") ?: 0,
                    height = getIntOrNull("height") ?: 0,
                    mimeType = mimeType,
                    fileSize = getLongOrNull("_size") ?: return null,
                    orientation = getIntOrNull("orientation") ?: 0,
                )
                // Size.parseSize throws on a malformed resolution string, which then falls back
                // to the default size.
                AlbumMediaType.Video -> {
                    // Example: width 1920 and height 0 skip the first branch, so a resolution of
                    // "1280x720" yields 1280x720, while an unparseable or absent one yields
                    // 150x150.
                    val width = getIntOrNull("width")
                    val height = getIntOrNull("height")
                    // Fall back to the resolution column, then to a default size, when width/height are missing
                    val resolution =
                        if (width != null && height != null && width != 0 && height != 0) Size(width, height)
                        else getStringOrNull("resolution")?.let { size ->
                            runCatching { Size.parseSize(size) }.getOrNull()
                        } ?: Size(150, 150)
                    MediaAsset.MediaAssetSwapped(
                        id = getLongOrNull("_id") ?: return null,
                        width = resolution.width,
                        height = resolution.height,
                        mimeType = mimeType,
                        fileSize = getLongOrNull("_size") ?: return null,
                        duration = getIntOrNull("duration") ?: return null,
                        orientation = getIntOrNull("orientation") ?: 0,
                    )
                }
                AlbumMediaType.All -> null
            }
        }

        /**
         * Returns null without a bucket_id, but a missing display name becomes an empty string.
         */
        fun Cursor.buildAlbum(count: Int, cover: MediaAsset): Album? {
            return Album(
                id = getLongOrNull("bucket_id") ?: return null,
                name = getStringOrNull("bucket_display_name") ?: "",
                count = count,
                coverAsset = cover
            )
        }
    }

    private val contentResolver by lazy { context.contentResolver }

    /**
     * The query sorts newest first, and the Q branch relies on this to pick covers and to order
     * buckets.
     */
    suspend fun loadAlbums() = runCatching {
        val sortOrder = "date_added desc"
        val allAlbumsString = "Recent"
        contentResolver.query(
            albumQuery.contentUri,
            albumQuery.projection,
            albumQuery.selection,
            albumQuery.selectionArgs,
            sortOrder
        )?.use { cursor ->
            if (MediaQueries.isQOrLater) {
                // Q or later: two passes over the same cursor, first counting rows per bucket,
                // then choosing covers.
                val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
                // The leading null is a slot for the "Recent" album, so it comes out first; real
                // ids follow in the order their first row appears, e.g. buckets A,B,A give [null,
                // A, B] with counts A=2, B=1.
                val allIds = mutableListOf<Long?>(null)
                val counts = mutableMapOf<Long, Int>()
                val albums = mutableMapOf<Long, Album>()
                var allAlbumCount = 0
                var allAlbumsCover: MediaAsset? = null

                //Build albums and find corresponding covers
                while (cursor.moveToNext()) {
                    val albumId = cursor.getLongOrNull(idIndex) ?: continue
                    if (!counts.containsKey(albumId)) allIds += albumId
                    counts[albumId] = (counts[albumId] ?: 0) + 1
                }
                // The newest row is the "Recent" cover, and cursor.count counts every row,
                // including rows with no bucket id.
                if (cursor.moveToFirst()) {
                    allAlbumsCover = cursor.buildAsset(context)
                    allAlbumCount = cursor.count
                    do {
                        val albumId = cursor.getLong(idIndex)
                        // Only the first row of a bucket to build a valid asset becomes its cover;
                        // if that fails, later rows of the same bucket are tried.
                        if (albums.containsKey(albumId)) continue
                        val cover = cursor.buildAsset(context) ?: continue
                        val album = cursor.buildAlbum(counts[albumId] ?: 0, cover)
                            ?: continue
                        albums[albumId] = album
                    } while (cursor.moveToNext())
                }

                // Buckets that never got a cover or album are missing from the map and dropped
                // here.
                allIds.mapNotNull {
                    if (it == null) Album(null, allAlbumsString, allAlbumCount, allAlbumsCover)
                    else albums[it]
                }
            } else {
                // Before Q, each row is read as one bucket carrying a "count" column, and "Recent"
                // gets the sum of those counts.
                val albums = mutableListOf<Album>()
                var count = 0
                while (cursor.moveToNext()) {
                    val albumCount = cursor.getIntOrNull("count") ?: continue
                    // Added before the cover check, so buckets whose cover fails still count
                    // toward "Recent".
                    count += albumCount
                    val cover = cursor.buildAsset(context) ?: continue
                    val album = cursor.buildAlbum(albumCount, cover)
                    if (album == null) {
                        val bucketTitle = cursor.getStringOrNull("bucket_display_name")
                        println("Album $bucketTitle failed")
                        continue
                    }
                    albums += album
                }

                // include first asset as cover for the "Recent" album
                val firstAsset = if (cursor.moveToFirst()) {
                    cursor.buildAsset(context)
                } else null
                val allAlbums = Album(
                    id = null,
                    name = "Recent",
                    count = count,
                    coverAsset = firstAsset
                )
                listOf(allAlbums) + albums
            }
        } ?: listOf()
    }
        .onFailure {
            it.printStackTrace()
        }
        .getOrNull() ?: listOf()

    /**
     * Returns at most one page; rows that buildAsset rejects are dropped, so a page can hold fewer
     * than limit items.
     */
    suspend fun loadAssets(bucketId: Long?, offset: Int, limit: Int) = runCatching {
        // Only used by the SQL-string branch, e.g. limit 50 and offset 100 append " LIMIT 50
        // OFFSET 100" to the sort order.
        val sortOrder =
            mediaQuery.sortOrder + " LIMIT " + limit + " OFFSET " + offset
        // Chooses the Bundle-argument query on R or later, or on Oreo or later when
        // isHonorOrOppo() is false; otherwise the sort-order string carries paging.
        val useLegacy = MediaQueries.isROrLater || (MediaQueries.isOreoOrLater && !isHonorOrOppo())
        val cursor = if (useLegacy) {
            // The Bundle branch always sorts by date_added descending and does not use
            // mediaQuery.sortOrder.
            val queryArgs = mutableListOf(
                ContentResolver.QUERY_ARG_LIMIT to limit,
                ContentResolver.QUERY_ARG_OFFSET to offset,
                ContentResolver.QUERY_ARG_SORT_COLUMNS to arrayOf(MediaStore.Images.Media.DATE_ADDED),
                ContentResolver.QUERY_ARG_SORT_DIRECTION to ContentResolver.QUERY_SORT_DIRECTION_DESCENDING,
            ).apply {
                // Selection and arguments come from bucketId, in the same way as in the string
                // branch.
                add(ContentResolver.QUERY_ARG_SQL_SELECTION to mediaQuery.selection(bucketId))
                add(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS to mediaQuery.selectionArgs(bucketId))
            }
            contentResolver.query(
                mediaQuery.contentUri,
                mediaQuery.projection,
                bundleOf(*queryArgs.toTypedArray()),
                null
            )
        } else {
            contentResolver.query(
                mediaQuery.contentUri,
                mediaQuery.projection,
                mediaQuery.selection(bucketId),
                mediaQuery.selectionArgs(bucketId),
                sortOrder
            )
        }
        cursor?.use {
            // The sequence is collected with toList inside use, so every row is read before the
            // cursor closes.
            sequence {
                while (it.moveToNext()) {
                    it.buildAsset(context)?.let { asset ->
                        yield(asset)
                    }
                }
            }.toList()
        }
    }.onFailure {
            // Failures are logged and then turned into an empty list, so callers cannot tell an
            // error from an empty page.
            Log.e("[AuroraAlbum]", it.stackTraceToString())
        }.getOrNull() ?: listOf()
}
