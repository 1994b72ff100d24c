/*
 * Copies a file's bytes into a new MediaStore entry. Below Android 10, saveFile first checks the
 * write permission. It then builds the entry's name, MIME type and, on Android 10 and up, its
 * folder; inserts the entry; and streams the file in. A failed copy deletes the inserted entry.
 */
package com.bytedance.android.annie.util

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.bridge.method.permission.PermissionResultCallback
import java.io.File

/**
 * Copies a file that a page saved into the shared album: images to Pictures, other files to
 * Download, through the MediaStore.
 */
object AlbumSaveHelper {
    private const val REQUEST_STORAGE_PERMISSION = 0x5a7e

    /**
     * The album entry's uri with 0; without the storage permission (before Android 10), (null, -1)
     * when it is asked for through [fragment], whose answer goes to [callback], else (null, 0).
     */
    fun saveFile(context: Context, filePath: String, isImage: Boolean, fragment: HybridFragment?, callback: PermissionResultCallback?): Pair<Uri?, Int> {
        // From Android 10 (Q), the entry's folder is given through RELATIVE_PATH, and writing a
        // new MediaStore entry needs no WRITE_EXTERNAL_STORAGE, so the check is skipped there.
        val granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        if (!granted) {
            if (fragment != null && callback != null) {
                fragment.setPermissionCallback(callback)
                fragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE_PERMISSION)
                // -1 means the save has not happened and is not retried here; the permission
                // answer goes only to callback.
                return Pair(null, -1)
            }
            return Pair(null, 0)
        }
        val file = File(filePath)
        // The extension is lowercased first, so photo.JPG maps to image/jpeg just as photo.jpg
        // does. A missing or unknown extension falls back to a generic binary type.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "application/octet-stream"
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, if (isImage) Environment.DIRECTORY_PICTURES else Environment.DIRECTORY_DOWNLOADS)
            }
        }
        val collection = if (isImage) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Files.getContentUri("external")
        return runCatching {
            // insert gives null when the provider refuses the entry. This return leaves saveFile
            // itself with (null, 0), because runCatching is inline.
            val uri = context.contentResolver.insert(collection, values) ?: return Pair(null, 0)
            val copied = runCatching {
                // copied is null when the copy threw or openOutputStream gave no stream; use
                // closes both streams either way.
                context.contentResolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
            }.getOrNull()
            if (copied == null) {
                // Removes the entry inserted above, so a failed copy does not leave an empty item
                // in the album.
                context.contentResolver.delete(uri, null, null)
                return Pair(null, 0)
            }
            Pair<Uri?, Int>(uri, 0)
        }.getOrDefault(Pair(null, 0))
    }
}
