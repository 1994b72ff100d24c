/*
 * Keeps up to maxSize URLs in a synchronized set, evicting the earliest inserted one when it is
 * full.
 */
package com.bytedance.android.annie.service.preload

class PreloadUrlCache(private val maxSize: Int = 50) {
    private val urls = LinkedHashSet<String>(maxSize)

    @Synchronized
    fun add(url: String) {
        // This evicts even when url is already present, and re-adding a URL never moves its
        // position.
        if (urls.size >= maxSize) {
            urls.firstOrNull()?.let { urls.remove(it) }
        }
        urls.add(url)
    }

    @Synchronized
    fun contains(url: String?): Boolean {
        if (url == null) false
        return url in urls
    }
}
