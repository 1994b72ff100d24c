/*
 * Resolves a StatusFontMode from schema text or an Int and serializes it as the constant's value.
 * lookup accepts either value or aliasValue, coerceValue reuses it for Ints, and a supported
 * PatchProxy result short-circuits any method.
 */
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData

class StatusFontModeParam : BaseParam<StatusFontMode?> {
    constructor(mode: StatusFontMode?) : super(mode)

    constructor(
        data: SchemaData,
        key: String,
        mode: StatusFontMode?
    ) : this(null) {
        super.load(data, key, mode)
    }

    override fun parseValue(string: String): StatusFontMode? {
        return lookup(string)
    }

    private fun lookup(s: String): StatusFontMode? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(s), this, changeQuickRedirect, false, 31241)
        if (proxy.isSupported) {
            return proxy.result as StatusFontMode?
        }
        // Declaration order decides ties: the first constant whose value or aliasValue equals s is
        // returned.
        for (mode in StatusFontMode.values()) {
            if (s == mode.value || s == mode.aliasValue) {
                return mode
            }
        }
        return null
    }

    override fun coerceValue(value: Any): StatusFontMode? {
        val proxy = PatchProxy
            .proxy(
                arrayOf(value),
                this,
                changeQuickRedirect,
                false,
                31239
            )
        if (proxy.isSupported) {
            return proxy.result as StatusFontMode?
        }
        (value as? Int)?.run {
            // Example: an Int 0 is looked up as "0"; if no constant matches, or the value is not
            // an Int, BaseParam's coerceValue decides.
            val v = lookup(this.toString())
            v?.run {
                return this
            }
        }

        return super.coerceValue(value)
    }

    override fun serialize(): String? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 31240)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else {
            // Writes value even when the text was parsed by aliasValue, so the output is
            // canonical; null stays null.
            value?.value
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
