package com.bytedance.ies.bullet.service.sdk

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.schema.SchemaData
import com.bytedance.ies.bullet.service.schema.SchemaLoader

/**
 * Decodes a page's schema: its data for a bid (the URI's query, then the launch bundle), and a
 * typed model read from that data.
 */
class DecodeArea private constructor() {

    fun create(bid: String?, uri: Uri, bundle: Bundle? = null): SchemaData = SdkSchemaData(uri, bundle)

    fun <T : SchemaLoader> parse(data: SchemaData, clazz: Class<T>): T? =
        clazz.getDeclaredConstructor().newInstance().also { it.load(data) }

    companion object {
        @JvmField
        val instance = DecodeArea()

        @JvmStatic
        fun getInstance(): DecodeArea = instance
    }
}
