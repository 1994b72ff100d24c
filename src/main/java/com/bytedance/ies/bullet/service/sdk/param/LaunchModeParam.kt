/*
 * Maps schema text to a LaunchMode by exact match on its value string and writes the same string
 * back. coerceValue is not overridden, so a bundle object counts only if it is a String, which
 * then takes the same matching path. Each method first asks PatchProxy.proxy and uses its result
 * when isSupported is true.
 */
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData

/**
 * SDK 参数 LaunchMode
 */
class LaunchModeParam(value: LaunchMode?) : BaseParam<LaunchMode>(value) {

    constructor(param: SchemaData, key: String, default: LaunchMode?): this(null) {
        load(param, key, default)
    }

    companion object {
        @JvmField
        var changeQuickRedirect35: ChangeQuickRedirect? = null
    }

    fun parseLaunchMode(value: String):LaunchMode? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect35,
            false,
            31198
        )
        if (proxy.isSupported) {
            return proxy.result as LaunchMode?;
        } else {
            // Linear scan over the enum: "clear_top" gives CLEAR_TOP, while "CLEAR_TOP" gives
            // null.
            for (mode in LaunchMode.values()) {
                if (value == mode.value) {
                    return mode;
                }
            }

            return null
        }
    }

    override fun parseValue(text: String):LaunchMode? {
        return parseLaunchMode(text);
    }

    override fun asString(): String? {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0) as Array<Any>,
            this,
            changeQuickRedirect35,
            false,
            31197
        )
        if (proxy.isSupported) {
            return proxy.result as String?;
        } else {
            // Gives the lowercase text, not the enum name, so the output can be parsed again.
            return getValue()?.value
        }
    }

}
