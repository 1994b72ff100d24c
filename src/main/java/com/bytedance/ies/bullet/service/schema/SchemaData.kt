package com.bytedance.ies.bullet.service.schema

import android.net.Uri

/**
 * A container's parsed schema: the values its typed params are read from.
 */
interface SchemaData {
    /** The schema as it was opened. */
    val originalUri: Uri

    /** The schema's query values by name. */
    val queryItems: Map<String, Any?>

    /** The query values as text. */
    val params: Map<String, String>?
        get() = queryItems.entries.mapNotNull { (key, value) -> value?.let { key to it.toString() } }.toMap()
}

/**
 * One typed value read from a schema, written back in schema form by [asString]; some params
 * name that [serialize].
 */
interface SchemaParam {
    fun asString(): String? = serialize()

    fun serialize(): String? = null
}
