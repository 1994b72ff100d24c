/*
 * Int parameter filled by load from schema text or a bundle object, with the text path going
 * through String.toInt. The schema constructor runs load right away. The primary constructor only
 * stores the given value, so isResolved stays false. Each method first asks PatchProxy.proxy and
 * uses its result when isSupported is true.
 */
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData

/**
 * SDK 参数 int
 */
class IntegerParam(value: Int?) : BaseParam<Int>(value) {

    constructor(param: SchemaData, key: String, default: Int?): this(null) {
        load(param, key, default)
    }

    companion object {
        @JvmField
        var changeQuickRedirect34: ChangeQuickRedirect? = null
    }

    fun parseInteger(value: String):Int? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect34,
            false,
            31193
        )
        if (proxy.isSupported) {
            return proxy.result as Int?;
        } else {
            // toInt rejects "1.5" and out-of-range text such as "3000000000" by throwing; both
            // cases become null here.
            return try {
                value.toInt()
            } catch (e: Exception) {
                null
            }
        }
    }

    fun coerceInteger(value: Any):Int? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect34,
            false,
            31194
        )
        if (proxy.isSupported) {
            return proxy.result as Int?;
        } else {
            // Only a boxed Int passes directly, so a Long or Double object gives null even when
            // its value would fit. A String is parsed with parseInteger.
            return if (value as? Int != null) value as Int else super.coerceValue(value)
        }
    }

    override fun parseValue(text: String):Int? {
        return parseInteger(text);
    }

    override fun coerceValue(raw: Any): Int? {
        return coerceInteger(raw);
    }

    override fun asString(): String? {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0) as Array<Any>,
            this,
            changeQuickRedirect34,
            false,
            31192
        )
        if (proxy.isSupported) {
            return proxy.result as String?;
        } else {
            // Writes the plain decimal form, for example -7 as "-7".
            return getValue()?.toString()
        }
    }

}
