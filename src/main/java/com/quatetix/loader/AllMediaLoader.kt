/*
 * Configures AuroraMediaLoader for images and videos together: a fixed query, grouped by bucket
 * below Android 10, and a per-album query keyed by an optional album id.
 */
package com.quatetix.loader

import android.content.Context

class AllMediaLoader(
    context: Context
) : AuroraMediaLoader(
    context,
    MediaQuery(
        contentUri = commonContentUri,
        projection = if (MediaQueries.isQOrLater) MediaQueries.MEDIA_PROJECTION else MediaQueries.GROUPED_PROJECTION,
        selection = if (MediaQueries.isQOrLater) MediaQueries.IMAGE_AND_VIDEO_SELECTION else MediaQueries.GROUPED_MEDIA_SELECTION,
        selectionArgs = MediaQueries.MEDIA_TYPE_ARGS
    ),
    DynamicMediaQuery(
        contentUri = commonContentUri,
        projection = MediaQueries.SIZE_PROJECTION,
        selection = { albumId ->
            when {
                albumId == null -> MediaQueries.ALL_MEDIA_SELECTION
                else -> MediaQueries.MEDIA_BUCKET_SELECTION
            }
        },
        selectionArgs = { albumId ->
            when {
                // Two type args, plus the album id when filtering, so album 42 gives ["1", "3",
                // "42"] for the three placeholders.
                albumId == null -> MediaQueries.DEFAULT_MEDIA_TYPE_ARGS
                else -> MediaQueries.getBucketArgs(albumId)
            }
        }
    )
)
