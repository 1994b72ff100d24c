package com.bytedance.android.annie.param

import com.google.gson.JsonArray
import org.json.JSONArray

/**
 * An immutable List over a [JSONArray]; nested JSON containers are wrapped the same way.
 */
internal class JsonArrayList(private val delegate: JSONArray) : AbstractList<Any?>() {
    override val size: Int get() = delegate.length()

    override fun get(index: Int): Any? = delegate.opt(index)?.unwrapJsonValue()
}

/**
 * An immutable List over a Gson [JsonArray], converted for JS element by element.
 */
internal class JsonElementList(private val delegate: JsonArray) : AbstractList<Any?>() {
    override val size: Int get() = delegate.size()

    override fun get(index: Int): Any? = toJavaValue(delegate.get(index))
}
