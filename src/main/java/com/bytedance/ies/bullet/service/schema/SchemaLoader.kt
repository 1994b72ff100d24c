package com.bytedance.ies.bullet.service.schema

/**
 * A model whose params are read from a schema.
 */
interface SchemaLoader {
    fun load(schemaData: SchemaData)
}
