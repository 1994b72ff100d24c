package com.bytedance.ies.bullet.service.sdk

import android.net.Uri
import com.bytedance.ies.bullet.service.schema.SchemaData
import com.bytedance.ies.bullet.service.schema.SchemaModel

/**
 * Parses a page's schema for a business id.
 */
class SchemaService private constructor() {

    fun parseSchema(bid: String, uri: Uri): SchemaData = SdkSchemaData(uri)

    /** Makes the model of [clazz] and reads its params from the schema. */
    fun <T : SchemaModel> generateSchemaModel(schemaData: SchemaData, clazz: Class<T>): T =
        clazz.newInstance().apply { parse(schemaData) }

    companion object {
        private val INSTANCE = SchemaService()

        @JvmStatic
        fun getInstance(): SchemaService = INSTANCE
    }
}
