package com.bytedance.android.annie.bridge.method.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Base of the Gson adapters of the bridge params' enums: subclasses read the enum from the page's
 * value; an enum is written as its name.
 */
abstract class EnumJsonAdapter : TypeAdapter<Any?>() {

    override fun write(writer: JsonWriter, value: Any?) {
        if (value == null) writer.nullValue() else writer.value((value as? Enum<*>)?.name ?: value.toString())
    }
}
