package com.bytedance.android.annie.param

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * An immutable Map over a Gson [JsonObject]; each value is converted when read, by [convert]
 * (for JS by default: lazily parsed numbers become doubles).
 */
internal class JsonObjectForJsMap(
    private val delegate: JsonObject,
    private val convert: (JsonElement) -> Any? = ::toJavaValue
) : AbstractMap<String, Any?>() {
    override val size: Int get() = delegate.size()

    override val entries: Set<Map.Entry<String, Any?>>
        get() = delegate.entrySet().map { (entryKey, element) ->
            object : Map.Entry<String, Any?> {
                override val key: String get() = entryKey
                override val value: Any? get() = convert(element)
            }
        }.toSet()

    override fun containsKey(key: String): Boolean = delegate.has(key)

    override fun get(key: String): Any? = delegate.get(key)?.let(convert)
}
