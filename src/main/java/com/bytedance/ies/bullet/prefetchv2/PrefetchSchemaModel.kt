package com.bytedance.ies.bullet.prefetchv2

import com.bytedance.ies.bullet.service.schema.SchemaData

/**
 * What a page's schema says about its prefetch: whether it is on, and the business whose declared
 * requests the page uses.
 */
class PrefetchSchemaModel(
    val enablePrefetch: Boolean,
    val business: String?,
    val schemaData: SchemaData
) {
    var enableDevLog: Boolean = false
}
