/*
 * Turns bitmaps into JPEG bytes or JPEG files. compressBitmap shrinks a bitmap wider than maxWidth
 * down to that width. It then tries qualities 100, 90 and 80 until the bytes fall under
 * maxFileSize. It recycles only the scaled copy it made, never the caller's bitmap.
 * saveBitmapToFile writes at quality 100 to a file named after the current time.
 */
package com.android.ttcjpaysdk.base.h5.jsb

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

object ImageCompressor {
    private fun compressToBytes(bitmap: Bitmap, quality: Int): ByteArray {
        return ByteArrayOutputStream().use { stream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
            stream.toByteArray()
        }
    }

    private fun scaleBitmap(bitmap: Bitmap, targetWidth: Int): Bitmap {
        // For a 1600x1200 bitmap with target 800, the scale is 0.5, giving 800x600. Both sides
        // keep the same ratio, so extractThumbnail does not crop.
        val widthScale = targetWidth.toFloat() / bitmap.width
        val targetHeight = bitmap.height * widthScale
        return ThumbnailUtils.extractThumbnail(
            bitmap,
            (bitmap.width * widthScale).toInt(),
            targetHeight.toInt()
        )
    }

    private fun compressToLimit(bitmap: Bitmap, maxSize: Int): ByteArray {
        // Try qualities 100, 90, 80; fall back to the lowest one if none fits
        val compressedSequence = (100 downTo 80 step 10).asSequence()
            .map { quality -> compressToBytes(bitmap, quality) }
        // firstOrNull stops at the first result under maxSize. If none fits, last() runs the lazy
        // sequence again and compresses all three qualities a second time.
        return compressedSequence.firstOrNull { it.size < maxSize } ?: compressedSequence.last()
    }

    fun compressBitmap(
        bitmap: Bitmap,
        maxFileSize: Int = 800 * 1024,
        maxWidth: Int = 800
    ): ByteArray {
        val resized = if (bitmap.width > maxWidth) {  // 仅在宽度超过阈值时缩放
            scaleBitmap(bitmap, maxWidth)
        } else {
            bitmap
        }

        val byteArray = compressToLimit(resized, maxFileSize)  // 压缩到指定大小以下

        // 回收资源
        if (resized != bitmap) resized.recycle()
        return byteArray
    }

    fun saveBitmapToFile(dirPath: String, bitmap: Bitmap?): String {
        // The path is built before any I/O and is returned even if the writing failed. A null
        // bitmap leaves an empty file.
        val filePath = "$dirPath/${System.currentTimeMillis()}.jpg"
        try {
            File(dirPath).run {
                // mkdir creates only the last directory. If a parent is missing, the later steps
                // throw, and the catch below handles it.
                if (!exists()) mkdir()
            }
            File(filePath).run {
                if (!exists()) createNewFile()
            }
            val fileOutputStream = FileOutputStream(File(filePath))
            fileOutputStream.use {
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return filePath
    }
}
