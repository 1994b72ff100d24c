/*
 * Gson serializer that writes a result code enum as its integer instead of its constant name, so
 * Failed becomes 0 rather than "Failed".
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class ResultCodeEnumSerializer : JsonSerializer<Any> {
    override fun serialize(
        src: Any?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // Any source that does not implement ResultCode fails this cast with a ClassCastException.
        return serializeResultCode(src as ResultCode?, typeOfSrc, context)
    }

    fun serializeResultCode(src: ResultCode?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return JsonPrimitive(src?.code)
    }
}
