/*
 * Wraps a plain string schema parameter whose parsed form equals its text. parseValue returns the
 * text unchanged through lookup, and serialize returns the stored value, so both directions are
 * identity unless a PatchProxy patch supplies a result.
 */
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData

class StringParam : BaseParam<String?> {
    constructor(s: String?) : super(s)

    constructor(data: SchemaData, key: String, s: String?) : this(null) {
        super.load(data, key, s)
    }

    override fun serialize(): String? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 31244)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else {
            value
        }
    }

    override fun parseValue(string: String): String? {
        return lookup(string)
    }

    private fun lookup(s: String): String? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(s), this, changeQuickRedirect, false, 31245)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else {
            // There is no trimming or validation: an empty string stays empty.
            s
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
