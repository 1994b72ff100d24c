/*
 * Long parameter filled by load from schema text or a bundle object, with the text path going
 * through String.toLong. The schema constructor runs load right away. The primary constructor only
 * stores the given value, so isResolved stays false. Each method first asks PatchProxy.proxy and
 * uses its result when isSupported is true.
 */
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData

/**
 * SDK 参数 long
 */
class LongParam(value: Long?) : BaseParam<Long>(value) {
    constructor(param: SchemaData, key: String, default: Long?): this(null) {
        load(param, key, default)
    }

    companion object {
        @JvmField
        var changeQuickRedirect36: ChangeQuickRedirect? = null
    }

    fun parseLong(value: String):Long? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect36,
            false,
            31200
        )
        if (proxy.isSupported) {
            return proxy.result as Long?;
        } else {
            // toLong throws on "1.5" or text beyond the Long range; either case becomes null, and
            // load reports it.
            return try {
                value.toLong()
            } catch (e: Exception) {
                null
            }
        }
    }

    fun coerceLong(value: Any):Long? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect36,
            false,
            31199
        )
        if (proxy.isSupported) {
            return proxy.result as Long?;
        } else {
            // Only a boxed Long passes directly, so an Int object such as 5 is not widened and
            // gives null. The String "5" parses to 5L.
            return if (value as? Long != null) value as Long else super.coerceValue(value)
        }
    }

    override fun parseValue(text: String):Long? {
        return parseLong(text);
    }

    override fun coerceValue(raw: Any): Long? {
        return coerceLong(raw);
    }

    override fun asString(): String? {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0) as Array<Any>,
            this,
            changeQuickRedirect36,
            false,
            31201
        )
        if (proxy.isSupported) {
            return proxy.result as String?;
        } else {
            // Writes the plain decimal form, without an L suffix.
            return getValue()?.toString()
        }
    }

}
