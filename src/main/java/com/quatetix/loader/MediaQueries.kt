/*
 * Holds the MediaStore Files projections, selection strings and argument builders that the loaders
 * combine into queries. Selections and argument arrays come in matching pairs: each '?' in a
 * selection is filled, in order, by one entry of the array its helper returns. Android 9 and lower
 * use grouped variants, whose unbalanced ") GROUP BY (" relies on the provider wrapping the
 * selection in parentheses, so one row comes back per bucket with a count. Android 10 and later
 * use ungrouped variants, chosen through the SDK checks at the bottom.
 */
package com.quatetix.loader

import android.net.Uri
import android.os.Build
import android.provider.MediaStore

/**
 * 媒体查询常量池
 * 统一管理所有查询条件和URI
 */
object MediaQueries {
    // 统一的文件URI，可通过MediaType过滤图片和视频
    private val FILES_URI: Uri = MediaStore.Files.getContentUri("external")

    // 相册投影字段
    private val BUCKET_PROJECTION = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.BUCKET_ID,
        MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
        MediaStore.Files.FileColumns.MIME_TYPE,
        "uri",
        "count"
    )

    // 分组查询投影字段
    val GROUPED_PROJECTION = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.BUCKET_ID,
        MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.Files.FileColumns.WIDTH,
        MediaStore.Files.FileColumns.HEIGHT,
        MediaStore.Files.FileColumns.DURATION,
        MediaStore.Files.FileColumns.SIZE,
        MediaStore.Files.FileColumns.ORIENTATION,
        "COUNT(*) AS count"
    )

    /**
     * Same columns as GROUPED_PROJECTION minus the count column, for the Android 10+ path where
     * rows are not grouped.
     */
    val MEDIA_PROJECTION = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.BUCKET_ID,
        MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.Files.FileColumns.WIDTH,
        MediaStore.Files.FileColumns.HEIGHT,
        MediaStore.Files.FileColumns.DURATION,
        MediaStore.Files.FileColumns.SIZE,
        MediaStore.Files.FileColumns.ORIENTATION
    )

    // Android 10+ 选择条件（直接使用MEDIA_TYPE）
    val IMAGE_AND_VIDEO_SELECTION = "(${MediaStore.Files.FileColumns.MEDIA_TYPE} = ? OR ${MediaStore.Files.FileColumns.MEDIA_TYPE} = ?) AND ${MediaStore.Files.FileColumns.SIZE} > 0"

    // Android 9及以下的分组查询条件
    val GROUPED_MEDIA_SELECTION = "(${MediaStore.Files.FileColumns.MEDIA_TYPE} = ? OR ${MediaStore.Files.FileColumns.MEDIA_TYPE} = ?) AND ${MediaStore.Files.FileColumns.SIZE} > 0) GROUP BY (${MediaStore.Files.FileColumns.BUCKET_ID}"

    // 媒体类型参数
    val MEDIA_TYPE_ARGS = arrayOf(
        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
        MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
    )

    // 动态查询投影
    val SIZE_PROJECTION = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.BUCKET_ID,
        MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.Files.FileColumns.WIDTH,
        MediaStore.Files.FileColumns.HEIGHT,
        MediaStore.Files.FileColumns.DURATION,
        MediaStore.Files.FileColumns.SIZE
    )

    // 所有媒体查询条件（用于动态查询）
    val ALL_MEDIA_SELECTION = "(${MediaStore.Files.FileColumns.MEDIA_TYPE} = ? OR ${MediaStore.Files.FileColumns.MEDIA_TYPE} = ?) AND ${MediaStore.Files.FileColumns.SIZE} > 0"
    /**
     * Three placeholders: the two media types, then the bucket id, in the order getBucketArgs
     * builds them.
     */
    val MEDIA_BUCKET_SELECTION = "$ALL_MEDIA_SELECTION AND ${MediaStore.Files.FileColumns.BUCKET_ID} = ?"
    /**
     * Refers to the same array instance as MEDIA_TYPE_ARGS, not a copy.
     */
    val DEFAULT_MEDIA_TYPE_ARGS = MEDIA_TYPE_ARGS

// 单一媒体类型查询（图片或视频）
    val SINGLE_TYPE_SELECTION = "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ? AND ${MediaStore.Files.FileColumns.SIZE} > 0"

    // Android 9及以下的分组查询条件
    val GROUPED_SINGLE_TYPE_SELECTION = "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ? AND ${MediaStore.Files.FileColumns.SIZE} > 0) GROUP BY (${MediaStore.Files.FileColumns.BUCKET_ID}"

    /**
     * Same text as SINGLE_TYPE_SELECTION; used by the per-album query when no album is given,
     * filled by one type argument.
     */
    val SINGLE_TYPE_SIZE_SELECTION = "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ? AND ${MediaStore.Files.FileColumns.SIZE} > 0"
    /**
     * Placeholder order is media type first, then bucket, which buildBucketTypeArgs follows.
     */
    val SINGLE_TYPE_BUCKET_SELECTION = "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ? AND ${MediaStore.Files.FileColumns.SIZE} > 0 AND ${MediaStore.Files.FileColumns.BUCKET_ID} = ?"

    // 获取指定媒体类型的参数
    fun getTypeArgs(mediaType: Int): Array<String> {
        // Produces a one-element array, e.g. MEDIA_TYPE_IMAGE (1) gives ["1"], matching the single
        // placeholder in the single-type selections.
        return buildTypeArgs(mediaType)
    }

    // 构建指定媒体类型的查询参数
    private fun buildTypeArgs(mediaType: Int): Array<String> {
        return arrayOf(mediaType.toString())
    }

    // 构建指定BucketId的查询参数
    private fun buildBucketArgs(bucketId: Long): Array<String> {
        // Appends the bucket id after both type args, e.g. bucket 42 gives ["1", "3", "42"].
        return MEDIA_TYPE_ARGS + bucketId.toString()
    }

    // 构建指定媒体类型和BucketId的查询参数
    private fun buildBucketTypeArgs(bucketId: Long, mediaType: Int): Array<String> {
        // Type first, then bucket, e.g. (42, 3) gives ["3", "42"].
        return arrayOf(mediaType.toString(), bucketId.toString())
    }

    fun getBucketArgs(bucketId: Long): Array<String> {
        return buildBucketArgs(bucketId)
    }

    fun getBucketTypeArgs(bucketId: Long, mediaType: Int): Array<String> {
        return buildBucketTypeArgs(bucketId, mediaType)
    }

    // 平台版本检查
    val isOreoOrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /**
     * The getter re-reads the SDK level on each access; the loaders read it once when their
     * constructor builds the MediaQuery.
     */
    val isQOrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    val isROrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
