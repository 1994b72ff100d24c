/*
 * Float parameter filled by load from schema text or a bundle object, with the text path going
 * through String.toFloat. The schema constructor runs load right away. The primary constructor
 * only stores the given value, so isResolved stays false. Each method first asks PatchProxy.proxy
 * and uses its result when isSupported is true.
 */
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData

/**
 * SDK 参数 float
 */
class FloatParam(value: Float?) : BaseParam<Float>(value) {

    companion object {
        @JvmField
        var changeQuickRedirect33: ChangeQuickRedirect? = null
    }

    constructor(param: SchemaData, key: String, default: Float?): this(null) {
        load(param, key, default)
    }

    fun parseFloat(value: String):Float? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect33,
            false,
            31191
        )
        if (proxy.isSupported) {
            return proxy.result as Float?;
        } else {
            // toFloat throws NumberFormatException on text such as "abc"; that becomes null, so
            // load can report it and try the bundle.
            return try {
                value.toFloat();
            } catch (e: Exception) {
                null
            }
        }
    }

    fun coerceFloat(value:Any):Float? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect33,
            false,
            31189
        )
        if (proxy.isSupported) {
            return proxy.result as Float?;
        } else {
            // Only a boxed Float passes directly, and a Double object such as 1.5 is not narrowed,
            // so it gives null. The String "1.5" parses to 1.5f.
            return if (value as? Float != null) value as Float else super.coerceValue(value)
        }
    }

    override fun parseValue(text: String):Float? {
        return parseFloat(text);
    }

    override fun coerceValue(raw: Any): Float? {
        return coerceFloat(raw);
    }

    override fun asString(): String? {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0) as Array<Any>,
            this,
            changeQuickRedirect33,
            false,
            31190
        )
        if (proxy.isSupported) {
            return proxy.result as String?;
        } else {
            // Float.toString is used, so 2f is written back as "2.0".
            return getValue()?.toString()
        }
    }

}
