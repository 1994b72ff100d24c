/*
 * Turns one BridgeParam annotation into plain values for XBridgeRegistryCenter and ModelCreator:
 * the key, the nested model class, the merged default and the string options. Each reader takes
 * the first spelling that is set, then falls back to a name derived from the method or to
 * BaseModelType, and nothing is kept between calls.
 */
package com.bytedance.sdk.xbridge.cn.registry.core

import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultType
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.DefaultValue
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.StringOptions
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseModel
import java.lang.reflect.Method
import kotlin.reflect.KClass

/**
 * The model files spell the same annotation fields under several names (key, name, keyPath, b;
 * required, isRequired, a; isEnum, e; defaultValue, g): this reads each field whichever name
 * carries it.
 */
object BridgeParamReader {

    fun keyOf(param: BridgeParam, method: Method?): String {
        // Order settles ties: with key empty and name = "level" the result is "level", and a
        // non-empty key beats every later spelling.
        listOf(param.key, param.name, param.keyPath, param.b).firstOrNull { it.isNotEmpty() }?.let { return it }
        return method?.let { propertyName(it.name) } ?: ""
    }

    /**
     * Strips one get, set or is prefix and lowers the first letter, so getLevel gives level,
     * isEnabled gives enabled and message stays message.
     */
    fun propertyName(methodName: String): String {
        val bare = when {
            methodName.startsWith("get") || methodName.startsWith("set") -> methodName.substring(3)
            methodName.startsWith("is") -> methodName.substring(2)
            else -> methodName
        }
        return bare.replaceFirstChar { it.lowercaseChar() }
    }

    /**
     * Only a model interface counts as nested; an element type such as String does not.
     */
    fun nestedTypeOf(param: BridgeParam): KClass<*> {
        return listOf(param.nestedClassType, param.c, param.itemType, param.itemClass).firstOrNull {
            it != XBaseModel.BaseModelType::class && it.java.isInterface && XBaseModel::class.java.isAssignableFrom(it.java)
        } ?: XBaseModel.BaseModelType::class
    }

    fun defaultOf(param: BridgeParam): DefaultModel {
        // defaultValue wins when its type or a is set, and otherwise g is taken whole, so the two
        // annotations are never mixed; with defaultValue unset and g = DefaultValue(a = INT,
        // intValue = 5), the result is type INT with intValue 5.
        val value = if (param.defaultValue.type != DefaultType.NONE || param.defaultValue.a != DefaultType.NONE) param.defaultValue else param.g
        val type = if (value.type != DefaultType.NONE) value.type else value.a
        return DefaultModel(
            type = type,
            intValue = value.intValue,
            longValue = value.longValue,
            doubleValue = value.doubleValue,
            booleanValue = value.boolValue || value.e || value.value,
            stringValue = value.stringValue.ifEmpty { value.c }
        )
    }

    /**
     * Joins the arrays in the order option, options, values, a, and keeps duplicates.
     */
    fun optionsOf(options: StringOptions): List<String> =
        options.option.toList() + options.options + options.values + options.a

    fun defaultValueOf(value: DefaultValue): DefaultValue = value
}
