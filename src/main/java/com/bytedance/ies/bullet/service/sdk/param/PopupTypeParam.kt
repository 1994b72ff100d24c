/*
 * Maps schema text or an Int to a PopupType constant and writes it back as the constant's value
 * string. Parsing and Int coercion both go through lookup, and every method returns a supported
 * PatchProxy result before running its own logic.
 */
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData

class PopupTypeParam : BaseParam<PopupType> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    constructor(type: PopupType?) : super(type)

    constructor(data: SchemaData, key: String, type: PopupType?) : this(null) {
        super.load(data, key, type)
    }

    override fun parseValue(string: String): PopupType? {
        return lookup(string)
    }

    private fun lookup(s: String): PopupType? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(s), this,
            changeQuickRedirect, false, 31224
        )
        if (proxy.isSupported) {
            return proxy.result as PopupType?
        }
        // Scans the constants in declaration order and matches either value or aliasValue; the
        // first match wins, and no match gives null.
        for (type in PopupType.values()) {
            if (s == type.value || s == type.aliasValue) {
                return type
            }
        }
        return null
    }

    override fun coerceValue(value: Any): PopupType? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(value), this,
            changeQuickRedirect, false, 31226
        )
        if (proxy.isSupported) {
            return proxy.result as PopupType?
        }
        var type: PopupType? = null
        // An Int such as 1 is looked up as "1"; non-Int values, and Ints with no match, go to
        // BaseParam's coercion.
        var int = value as? Int
        int?.apply {
            type = lookup(this.toString())
            if (type != null) {
                return type
            }
        }
        return super.coerceValue(value)
    }

    override fun serialize(): String? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 31225)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else {
            // Writes value, not aliasValue, so text parsed by its alias serializes in canonical
            // form.
            value?.value
        }
    }
}
