// Stand-in for the media-store helper library's FileUtils: makes a media entry for a new file and checks
// whether a content uri's file exists, through the platform's MediaStore and ContentResolver.
package media.store

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object FileUtils {
    @JvmStatic
    fun createMediaUri(context: Context, fileName: String, mimeType: String, relativePath: String): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
        }
        return runCatching {
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        }.getOrNull()
    }

    @JvmStatic
    fun isFileExists(context: Context, uri: Uri?): Boolean {
        if (uri == null) return false
        return runCatching {
            context.contentResolver.openFileDescriptor(uri, "r")?.use { true } ?: false
        }.getOrDefault(false)
    }
}
