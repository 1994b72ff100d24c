/*
 * Exposes an org.json JSONObject as a read-only Map, converting each value on read through
 * unwrapJsonValue, so nested objects become map views and JSONObject.NULL becomes null.
 */
package com.bytedance.android.annie.param

import org.json.JSONObject

/**
 * An Immutable Map delegated to [JSONObject].
 */
internal open class JsonObjectMap(private val delegate: JSONObject) : AbstractMap<String, Any?>() {
    override val size: Int get() = delegate.length()

    /**
     * The key set is captured on first access, while values stay live reads of the delegate.
     */
    override val entries: Set<Map.Entry<String, Any?>>
        by lazy {
            delegate.keys().asSequence().map { entryKey ->
                object : Map.Entry<String, Any?> {
                    override val key: String get() = entryKey
                    override val value: Any? get() = delegate.opt(entryKey)?.unwrapJsonValue()
                }
            }.toSet()
        }

    override fun get(key: String): Any? = delegate.opt(key)?.unwrapJsonValue()
}
