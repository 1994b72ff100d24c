/*
 * Parses a schema Uri through SchemaService into a PrefetchSchemaModel, caching one model per Uri
 * for the whole process.
 */
package com.bytedance.ies.bullet.prefetchv2

import android.net.Uri
import com.bytedance.ies.bullet.service.schema.SchemaData
import com.bytedance.ies.bullet.service.sdk.SchemaService
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam
import java.util.concurrent.ConcurrentHashMap

private val schemaModelCache = ConcurrentHashMap<Uri, PrefetchSchemaModel>()

fun Uri.toSchemaModel(bid: String): PrefetchSchemaModel {
    // The cache key is the Uri alone, so a later call with another bid gets the model parsed for
    // the first bid.
    return schemaModelCache[this]
        ?: SchemaService.getInstance().parseSchema(bid, this).toSchemaModelBySchemaData().also {
            schemaModelCache[this] = it
        }
}

fun SchemaData.toSchemaModelBySchemaData(): PrefetchSchemaModel {
    return PrefetchSchemaModel(
        BooleanParam(this, "enable_prefetch", false).value ?: false,
        queryItems["prefetch_business"] as String?,
        this
    ).apply {
        // Dev logging turns on only when the __dev query value is exactly the string "1".
        enableDevLog = this@toSchemaModelBySchemaData.queryItems["__dev"] as String? == "1"
    }
}
