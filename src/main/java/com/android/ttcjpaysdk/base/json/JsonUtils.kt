package com.android.ttcjpaysdk.base.json

import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Modifier

/**
 * Writes a bean's public fields under their own names into a JSON object, the reverse of
 * [JsonParser.fromJson]: nested beans become objects, lists become arrays, null fields are left out.
 */
object JsonUtils {
    @JvmStatic
    fun toJsonObject(bean: Any?): JSONObject? {
        if (bean == null) {
            return null
        }
        val json = JSONObject()
        for (field in bean.javaClass.fields) {
            if (!Modifier.isStatic(field.modifiers)) {
                toJsonValue(field.get(bean))?.let { json.put(field.name, it) }
            }
        }
        return json
    }

    private fun toJsonValue(value: Any?): Any? = when (value) {
        null, is String, is Number, is Boolean, is JSONObject, is JSONArray -> value
        is List<*> -> JSONArray().also { array -> value.forEach { item -> toJsonValue(item)?.let { array.put(it) } } }
        else -> toJsonObject(value)
    }
}
