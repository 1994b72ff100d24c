/*
 * Reads a SoftInputMode from schema text by matching each constant's value string, and writes the
 * constant back as that string. coerceValue is not overridden, so non-string input follows
 * BaseParam's handling.
 */
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData

class SoftInputModeParam : BaseParam<SoftInputMode?> {
    constructor(mode: SoftInputMode?) : super(mode)

    constructor(
        data: SchemaData,
        key: String,
        mode: SoftInputMode?
    ) : this(null) {
        // The value starts as null, then load reads data under key, with mode passed along.
        super.load(data, key, mode)
    }

    override fun parseValue(string: String): SoftInputMode? {
        return lookup(string)
    }

    private fun lookup(s: String): SoftInputMode? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(s), this, changeQuickRedirect, false, 31236)
        if (proxy.isSupported) {
            return proxy.result as SoftInputMode?
        }
        // The first exact match on value wins; unmatched text gives null.
        for (mode in SoftInputMode.values()) {
            if (s == mode.value) {
                return mode
            }
        }
        return null
    }

    override fun serialize(): String? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 31235)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else {
            value?.value
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
