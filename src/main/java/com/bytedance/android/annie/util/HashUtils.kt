package com.bytedance.android.annie.util

import java.security.MessageDigest

/**
 * Hashes for file names.
 */
object HashUtils {
    /** The MD5 of the text, as lower-case hex. */
    fun hash(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
