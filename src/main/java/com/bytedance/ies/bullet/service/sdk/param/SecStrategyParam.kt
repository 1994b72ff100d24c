/*
 * Maps schema text or an Int to a SecStrategy constant and serializes it as that constant's value.
 * parseValue and coerceValue both resolve through lookup, and each method returns a supported
 * PatchProxy result before its own logic.
 */
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData

class SecStrategyParam : BaseParam<SecStrategy> {
    constructor(strategy: SecStrategy?) : super(strategy)

    constructor(
        data: SchemaData,
        key: String,
        strategy: SecStrategy?
    ) : this(null) {
        super.load(data, key, strategy)
    }

    override fun parseValue(string: String): SecStrategy? {
        return lookup(string)
    }

    private fun lookup(s: String): SecStrategy? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(s), this, changeQuickRedirect, false, 31230)
        if (proxy.isSupported) {
            return proxy.result as SecStrategy?
        }
        // Only value is compared, with exact, case-sensitive equality; unknown text gives null.
        for (strategy in SecStrategy.values()) {
            if (s == strategy.value) {
                return strategy
            }
        }
        return null
    }

    override fun coerceValue(value: Any): SecStrategy? {
        val proxy =
            PatchProxy.proxy(
                arrayOf(value),
                this, changeQuickRedirect, false, 31231
            )
        if (proxy.isSupported) {
            return proxy.result as SecStrategy?
        }
        (value as? Int)?.run {
            // The Int is turned into its decimal string, so 2 becomes "2", and then looked up;
            // without a match it falls through to BaseParam's coercion, as non-Int values do.
            val v = lookup(this.toString())
            v?.run {
                return this
            }
        }
        return super.coerceValue(value)
    }

    override fun serialize(): String? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 31229)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else {
            // A null value serializes to null.
            value?.value
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
