/*
 * Keeps bitmaps in memory by URL in an LruCache whose budget, in kilobytes, is one eighth of the
 * VM's maximum heap. Puts skip null or recycled bitmaps, and gets ignore empty URLs and return
 * null for recycled entries.
 */
package com.android.ttcjpaysdk.base.imageloader

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.LruCache

class MemoryBitmapCache {
    /**
     * A 256 MB max heap is 262,144 KB, and dividing by 8 gives a budget of 32,768 KB.
     */
    private val lruCache = BitmapLruCache((Runtime.getRuntime().maxMemory() / 1024).toInt() / 8)

    internal class BitmapLruCache(maxSize: Int) : LruCache<String?, Bitmap?>(maxSize) {
        override fun sizeOf(key: String?, value: Bitmap?): Int {
            // Sizes entries in KB to match the capacity unit; a 100x100 ARGB_8888 bitmap takes
            // 40,000 bytes and counts as 39.
            return value?.byteCount?.div(1024)!!
        }
    }

    fun putBitmap(url: String?, bitmap: Bitmap?) {
        // isRecycled != false is also true when bitmap is null, so null is rejected here too.
        if (lruCache == null || bitmap?.isRecycled != false) {
            return
        }
        lruCache.put(url, bitmap)
    }

    fun getBitmap(url: String?): Bitmap? {
        if (!TextUtils.isEmpty(url)) {
            val bitmap = lruCache[url]
            if (bitmap?.isRecycled == false) {
                return bitmap
            }
        }
        return null
    }
}
