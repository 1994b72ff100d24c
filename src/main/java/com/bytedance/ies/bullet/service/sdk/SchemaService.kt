package com.bytedance.ies.bullet.service.sdk

import android.net.Uri
import com.bytedance.ies.bullet.service.schema.SchemaData

/**
 * Parses a page's schema for a business id.
 */
class SchemaService private constructor() {

    fun parseSchema(bid: String, uri: Uri): SchemaData = SdkSchemaData(uri)

    companion object {
        private val INSTANCE = SchemaService()

        @JvmStatic
        fun getInstance(): SchemaService = INSTANCE
    }
}
