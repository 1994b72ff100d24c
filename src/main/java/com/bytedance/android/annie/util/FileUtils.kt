package com.bytedance.android.annie.util

import java.io.File

/**
 * Files that bridge methods wrote.
 */
object FileUtils {
    /** Deletes the file; false when it was not there. */
    fun deleteFile(path: String): Boolean = File(path).delete()
}
