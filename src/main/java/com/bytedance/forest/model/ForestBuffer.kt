package com.bytedance.forest.model

/**
 * A fetched resource's bytes kept in a cache, with the source they first came from.
 */
class ForestBuffer(val bytes: ByteArray, val from: ResourceFrom) {

    fun isValid(): Boolean = bytes.isNotEmpty()
}
