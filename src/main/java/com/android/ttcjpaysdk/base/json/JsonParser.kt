/*
 * Builds a bean by reflection and fills it one key at a time. fromJson makes the instance and asks
 * convert for each matching field. convert coerces the raw value by the field's class and
 * recurses: into fromJson for nested beans, and into itself for list items, whose class it reads
 * from the field's generic signature.
 */
package com.android.ttcjpaysdk.base.json

import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType

/**
 * Fills a bean's public fields from the same-named keys of a payment server JSON object: text,
 * numbers, booleans, JSON objects, nested beans and lists of those. Keys the JSON lacks keep the
 * bean's defaults.
 */
object JsonParser {
    @JvmStatic
    fun <T> fromJson(json: JSONObject?, clazz: Class<T>): T {
        // The instance is made before the null check, so a null json still returns a default bean.
        // The class needs a no-argument constructor that reflection can call.
        val bean = clazz.getDeclaredConstructor().newInstance()
        if (json == null) {
            return bean
        }
        for (field in clazz.fields) {
            if (Modifier.isStatic(field.modifiers) || Modifier.isFinal(field.modifiers) || !json.has(field.name)) {
                continue
            }
            // A null conversion (JSON null, wrong shape or unparsable text) skips the field
            // instead of writing null, so the default survives; for example, {"age":"x"} leaves an
            // int age as declared.
            val value = convert(json.opt(field.name), field.type, field) ?: continue
            field.set(bean, value)
        }
        return bean
    }

    private fun convert(value: Any?, type: Class<*>, field: Field?): Any? {
        if (value == null || value == JSONObject.NULL) {
            return null
        }
        return when {
            type == String::class.java -> value.toString()
            // Numbers are narrowed by Kotlin conversion, so 3.9 gives 3. Text such as "42" is
            // parsed, and text that does not parse gives null, which leaves the field alone.
            type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> (value as? Number)?.toInt() ?: value.toString().toIntOrNull()
            type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> (value as? Number)?.toLong() ?: value.toString().toLongOrNull()
            type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> (value as? Number)?.toDouble() ?: value.toString().toDoubleOrNull()
            type == Boolean::class.javaPrimitiveType || type == Boolean::class.javaObjectType -> value as? Boolean ?: value.toString().toBoolean()
            type == JSONObject::class.java -> value as? JSONObject
            type == JSONArray::class.java -> value as? JSONArray
            List::class.java.isAssignableFrom(type) -> {
                val array = value as? JSONArray ?: return null
                // Only a list whose element type is a plain class gets filled. A wildcard or
                // nested generic element gives null, and the field is skipped.
                val itemType = (field?.genericType as? ParameterizedType)?.actualTypeArguments?.firstOrNull() as? Class<*>
                    ?: return null
                val list = ArrayList<Any>()
                for (i in 0 until array.length()) {
                    convert(array.opt(i), itemType, null)?.let { list.add(it) }
                }
                list
            }
            value is JSONObject -> fromJson(value, type)
            else -> null
        }
    }
}
