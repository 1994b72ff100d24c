/*
 * Declares the media source that AlbumPlugin drives. It provides flows of albums, paged asset
 * lists, single cached images and media sizes. It also covers thumbnail requests and paths, page
 * limits and change listeners.
 */
package com.quatetix.aurora_album

import android.util.Size
import com.quatetix.photo.Album
import com.quatetix.photo.AlbumMediaType
import com.quatetix.photo.AlbumOptions
import com.quatetix.photo.CachedImage
import com.quatetix.photo.MediaAsset
import kotlinx.coroutines.flow.Flow

interface MediaRepository {

    fun observeAlbums(option: AlbumOptions): Flow<List<Album>>

    fun observeMedia(
        key: String?,
        start: Int,
        size: Int,
        type: AlbumMediaType,
    ): Flow<List<MediaAsset>>

    fun observeMediaItem(
        id: String,
        type: AlbumMediaType,
    ): Flow<CachedImage>

    fun setPageLimits(width: Int, height: Int)

    fun requestThumbnail(
        id: String,
        size: Size?,
        extraKey: String?,
    )

    fun observeMediaSize(
        id: String,
        size: Size?,
        extraKey: String?,
        isPermanent: Boolean,
    ): Flow<Long>

    fun getThumbnailPath(
        id: String,
        size: Size,
        extraKey: String?,
    ): String

    /**
     * AlbumPlugin adds and later removes separately created ::onMediaChange references, so removal
     * only works if listeners are matched by equality rather than identity.
     */
    fun addChangeListener(listener: () -> Unit)

    fun removeChangeListener(listener: () -> Unit)

    companion object {

    }
}
