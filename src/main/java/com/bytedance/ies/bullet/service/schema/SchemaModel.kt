package com.bytedance.ies.bullet.service.schema

/**
 * A typed model that a service reads from a page's schema.
 */
interface SchemaModel {
    /** Reads the model's params from the schema. */
    fun parse(schemaData: SchemaData)
}
