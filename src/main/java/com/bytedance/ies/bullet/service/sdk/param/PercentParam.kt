/*
 * Int parameter limited to the closed range 0 to 100, checked on both the text path and the bundle
 * path. Values outside the range count as invalid, so load reports them and falls back to the
 * default. Each method first asks PatchProxy.proxy and uses its result when isSupported is true.
 */
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData

/**
 * SDK 参数 int，取值 0~100
 */
class PercentParam(value: Int?) : BaseParam<Int>(value) {

    constructor(param: SchemaData, key: String, default: Int?): this(null) {
        load(param, key, default)
    }

    companion object {
        @JvmField
        var changeQuickRedirect39: ChangeQuickRedirect? = null
    }

    fun parsePercent(value: String):Int? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect39,
            false,
            31215
        )
        if (proxy.isSupported) {
            return proxy.result as Int?;
        } else {
            return try {
                // Example: "50" gives 50 and "100" gives 100. "101" and "-1" give null, and "50.5"
                // throws and gives null.
                var percent = value.toInt();
                if (percent >= 0 && percent <= 100) {
                    percent
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }
    }

    fun coercePercent(value:Any):Int? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect39,
            false,
            31216
        )
        if (proxy.isSupported) {
            return proxy.result as Int?;
        } else {
            // An in-range Int is kept. An out-of-range Int such as 150 gives null here, and the
            // base coercion returns null for it too. A String goes through parsePercent and its
            // range check.
            return (value as? Int).let { any ->
                any?.let {
                    if (it in 0..100) any else null
                }
            } ?: super.coerceValue(value)
        }
    }

    override fun parseValue(text: String):Int? {
        return parsePercent(text);
    }

    override fun coerceValue(raw: Any): Int? {
        return coercePercent(raw);
    }

    override fun asString(): String? {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0) as Array<Any>,
            this,
            changeQuickRedirect39,
            false,
            31214
        )
        if (proxy.isSupported) {
            return proxy.result as String?;
        } else {
            // Writes the decimal form, always 0 to 100 when the value came from load.
            return getValue()?.toString()
        }
    }

}
