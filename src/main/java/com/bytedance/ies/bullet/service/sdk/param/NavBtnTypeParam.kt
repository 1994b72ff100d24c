/*
 * Maps schema input to a NavBtnType by matching either its value or its aliasValue text, and
 * always writes back value, never the alias. Bundle objects may be Int as well as String: an Int
 * is turned into its decimal text and matched the same way. Each method first asks
 * PatchProxy.proxy and uses its result when isSupported is true.
 */
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData

/**
 * SDK 参数 NavBtnType
 */
class NavBtnTypeParam(value: NavBtnType?) : BaseParam<NavBtnType>(value) {

    constructor(param: SchemaData, key: String, default: NavBtnType?): this(null) {
        load(param, key, default)
    }

    companion object {
        @JvmField
        var changeQuickRedirect37: ChangeQuickRedirect? = null
    }

    fun parseNavBtnType(value: String):NavBtnType? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect37,
            false,
            31204
        )
        if (proxy.isSupported) {
            return proxy.result as NavBtnType?;
        } else {
            for (type in NavBtnType.values()) {
                // The first match in enum order wins, so if one entry's alias equals another
                // entry's value, declaration order decides.
                if (value == type.value || value == type.aliasValue) {
                    return type
                }
            }
            return null
        }
    }

    fun coerceNavBtnType(value: Any):NavBtnType? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect37,
            false,
            31202
        )
        if (proxy.isSupported) {
            return proxy.result as NavBtnType?;
        } else {
            // Example: Int 2 is matched as "2". If nothing matches, the elvis falls to the base
            // coercion, which returns null for a non-String, so load reports the value.
            return (value as? Int)?.let { parseNavBtnType(
                it.toString()
            ) } ?: super.coerceValue(value)
        }
    }

    override fun parseValue(text: String): NavBtnType? {
        return parseNavBtnType(text);
    }

    override fun coerceValue(raw: Any):NavBtnType? {
        return coerceNavBtnType(raw);
    }

    override fun asString(): String? {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0) as Array<Any>,
            this,
            changeQuickRedirect37,
            false,
            31203
        )
        if (proxy.isSupported) {
            return proxy.result as String?;
        } else {
            // The safe cast with a nullable target gives null when no value is held.
            return (getValue() as? NavBtnType?)?.value
        }
    }

}
