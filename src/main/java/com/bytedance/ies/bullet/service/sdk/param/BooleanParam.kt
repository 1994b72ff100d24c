/*
 * Boolean parameter that accepts only the four texts "0", "false", "1" and "true", compared
 * case-sensitively, and writes itself back as "1" or "0". The schema constructor calls load at
 * once. Load then reaches parseBoolean and coerceBoolean through the parseValue and coerceValue
 * overrides. Each of these methods first asks PatchProxy.proxy and returns its result when
 * isSupported is true.
 */
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData

/**
 * SDK 参数 boolean
 */
class BooleanParam(value: Boolean?) : BaseParam<Boolean>(value) {

    /**
     * Fills the parameter from schema data straight away; the primary constructor only stores the
     * given value and leaves isResolved false.
     */
    constructor(param: SchemaData, key: String, default: Boolean?): this(null) {
        load(param, key, default)
    }

    companion object {
        @JvmField
        var changeQuickRedirect31: ChangeQuickRedirect? = null
    }

    /**
     * Example: "true" gives true, "0" gives false, and "TRUE" or "yes" give null, so load reports
     * the text and moves on to the bundle.
     */
    fun parseBoolean(value: String):Boolean? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect31,
            false,
            31185
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean?;
        } else {
            return if (value != "0" && value != "false") {
                if (value != "1" && value != "true") {
                    null
                } else {
                    true
                }
            } else {
                false
            }
        }
    }

    fun coerceBoolean(value: Any):Boolean? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect31,
            false,
            31183
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean?;
        } else {
            // A real Boolean is returned as is, and a String goes back through the base class to
            // parseBoolean. Other types, such as an Int 1, give null.
            return if (value as? Boolean != null) value as Boolean else super.coerceValue(value)
        }
    }

    override fun parseValue(text: String):Boolean? {
        return parseBoolean(text);
    }

    override fun coerceValue(raw: Any): Boolean? {
        return coerceBoolean(raw);
    }

    override fun asString(): String? {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0) as Array<Any>,
            this,
            changeQuickRedirect31,
            false,
            31184
        )
        if (proxy.isSupported) {
            return proxy.result as String?;
        } else {
            // A null value stays null instead of being encoded.
            return getValue()?.let { if (it) "1" else "0" };
        }
    }

}
