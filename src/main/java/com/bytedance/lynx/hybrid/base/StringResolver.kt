package com.bytedance.lynx.hybrid.base

/**
 * Resolves the host's strings by key.
 */
class StringResolver(private val source: Map<String, String>) {
    fun resolve(key: String): String? = source[key]
}
