/*
 * Keeps images per url in two tiers before going to the network. A hit in memory or on file is
 * shown at once, and a file hit is also lifted into memory. A miss starts an asynchronous load
 * whose bitmap fills both caches and the view, unless the Activity context is finishing.
 */
package com.android.ttcjpaysdk.base.imageloader

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

/** Shows an image url in a view: from memory, else from the file cache, else from the network (then kept in both). */
class CJPayImageLoader private constructor() {
    private val memoryCache = MemoryBitmapCache()
    private val fileCache = ImageFileCache()
    private val loader = ImageLoader()

    fun loadImage(context: Context?, url: String?, view: ImageView?) {
        view ?: return
        val cached = memoryCache.getBitmap(url) ?: fileCache.loadBitmap(url)
        if (cached != null) {
            memoryCache.putBitmap(url, cached)
            view.setImageBitmap(cached)
            return
        }
        loader.loadImage(url, object : ImageLoader.ImageLoadListener {
            override fun onBitmapLoaded(bitmap: Bitmap?) {
                // A null bitmap or a finishing Activity ends the load without caching anything, so
                // the next call for that url fetches it again.
                if (bitmap == null || (context as? Activity)?.isFinishing == true) {
                    return
                }
                memoryCache.putBitmap(url, bitmap)
                fileCache.saveBitmap(url, bitmap)
                view.setImageBitmap(bitmap)
            }
        })
    }

    companion object {
        private val instance = CJPayImageLoader()

        @JvmStatic
        fun getInstance(): CJPayImageLoader = instance
    }
}
