package com.quatetix.image.crypto

import android.content.Context
import com.facebook.cache.common.CacheEventListener
import com.facebook.imagepipeline.producers.af
import org.json.JSONObject

fun initImagePipeline(context: Context) {
    // Only the first overload forwards its data, under "image_monitor_v2"; the second ignores all
    // its arguments.
    com.k.a.c_2.a(object : com.k.a.h {
        override fun a(
            flag: Boolean,
            name: String?,
            data: JSONObject?
        ) {
            com.bytedance.framwork.core.a.b_2.a("image_monitor_v2", data)
        }

        override fun a(
            first: Long,
            second: Long,
            text: String?,
            info: com.bytedance.ttnet.c.b_2?,
            error: Throwable?,
            data: JSONObject?
        ) {
        }
    })
    val diskCacheBuilder = com.facebook.cache.disk.b_2.a(context)
    diskCacheBuilder.a(com.ss.android.c.a_2.b() as CacheEventListener)
    val builder = com.facebook.imagepipeline.c.h.a(context)
    builder.a(diskCacheBuilder.a())
    // Network fetches go through DecryptingImageFetcher, which decrypts bodies whose URL carries
    // im_image_decrypt_key.
    builder.a(DecryptingImageFetcher() as af)
    builder.a(setOf(com.k.a.d_2()))
    com.facebook.drawee.a.a.c_2.a(
        context,
        builder.a()
    )
}
