/*
 * Configures AuroraMediaLoader for a single MediaStore media type chosen by the caller: a fixed
 * query filled by one type argument, grouped by bucket below Android 10, and a per-album query
 * whose selection and args depend on whether an album id is given.
 */
package com.quatetix.loader

import android.content.Context

/**
 * 单一媒体类型加载器：可指定仅加载图片或视频
 *
 * 使用示例：
 * val loader = MediaTypeLoader(context, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
 */
class MediaTypeLoader(
    context: Context,
    mediaType: Int,
) : AuroraMediaLoader(
    context,
    MediaQuery(
        contentUri = commonContentUri,
        projection = if (MediaQueries.isQOrLater) MediaQueries.MEDIA_PROJECTION else MediaQueries.GROUPED_PROJECTION,
        selection = if (MediaQueries.isQOrLater) MediaQueries.SINGLE_TYPE_SELECTION else MediaQueries.GROUPED_SINGLE_TYPE_SELECTION,
        selectionArgs = MediaQueries.getTypeArgs(mediaType)
    ),
    DynamicMediaQuery(
        contentUri = commonContentUri,
        projection = MediaQueries.SIZE_PROJECTION,
        selection = { albumId ->
            when {
                // A null album id means all buckets, with only the type placeholder.
                albumId == null -> MediaQueries.SINGLE_TYPE_SIZE_SELECTION
                else -> MediaQueries.SINGLE_TYPE_BUCKET_SELECTION
            }
        },
        selectionArgs = { albumId ->
            when {
                // With an album, args become [type, album id], e.g. video in album 42 gives ["3",
                // "42"].
                albumId == null -> MediaQueries.getTypeArgs(mediaType)
                else -> MediaQueries.getBucketTypeArgs(albumId, mediaType)
            }
        }
    )
)
