package com.bytedance.android.annie.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.File

/**
 * Bitmaps of pages: decoded from a data url, written to a file.
 */
object ImageUtils {
    /** The bitmap of a data url ("data:image/png;base64,...") or of bare Base64; null when it is none. */
    fun decodeBase64Bitmap(dataURL: String): Bitmap? = runCatching {
        val bytes = Base64.decode(dataURL.substringAfter(","), Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }.getOrNull()

    /** Writes the bitmap to the file in the format; false when it could not. */
    fun saveBitmap(bitmap: Bitmap, file: File, quality: Int, format: Bitmap.CompressFormat): Boolean = runCatching {
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(format, quality, it) }
    }.getOrDefault(false)
}
