package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData

/**
 * SDK 参数 double
 */
class DoubleParam(value: Double?) : BaseParam<Double>(value) {
    companion object {
        @JvmField
        var changeQuickRedirect32: ChangeQuickRedirect? = null
    }

    constructor(param: SchemaData, key: String, default: Double?): this(null) {
        load(param, key, default)
    }

    fun parseDouble(value: String):Double? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect32,
            false,
            31187
        )
        if (proxy.isSupported) {
            return proxy.result as Double?;
        } else {
            return try {
                value.toDouble()
            } catch (e: Exception) {
                null
            }
        }
    }

    fun coerceDouble(value: Any):Double? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect32,
            false,
            31188
        )
        if (proxy.isSupported) {
            return proxy.result as Double?;
        } else {
            // Only a boxed Double passes directly, and Int or Float objects are not widened. An
            // Int 3 therefore gives null, while the String "3" parses to 3.0.
            return if (value as? Double != null) value as Double else super.coerceValue(value)
        }
    }

    override fun parseValue(text: String):Double? {
        return parseDouble(text);
    }

    override fun coerceValue(raw: Any): Double? {
        return coerceDouble(raw);
    }

    override fun asString(): String? {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0) as Array<Any>,
            this,
            changeQuickRedirect32,
            false,
            31186
        )
        if (proxy.isSupported) {
            return proxy.result as String?;
        } else {
            // Double.toString is used, so 3.0 is written back as "3.0".
            return getValue()?.toString()
        }
    }

}
