/*
 * Read-only resource record of bytes, source, params and a cached flag, each with a private
 * setter.
 */
package com.bytedance.ies.bullet.core

class ResourceEntry {
    var data: ByteArray? = null
        private set
    var source: String? = null
        private set
    var params: Map<String, Any>? = null
        private set
    var cached: Boolean = false
        private set
}
