package com.bytedance.android.anniex.api.container.view

/**
 * A container that shows the page of a schema.
 */
interface SchemaContainer {
    fun loadSchema(schema: String)
}
