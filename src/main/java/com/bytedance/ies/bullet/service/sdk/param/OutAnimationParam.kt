/*
 * Maps schema input to an OutAnimation by matching either its value or its aliasValue text, and
 * always writes back value, never the alias. Bundle objects may be Int as well as String: an Int
 * is matched through its decimal text. Each method first asks PatchProxy.proxy and uses its result
 * when isSupported is true.
 */
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData

/**
 * SDK 参数 OutAnimation
 */
class OutAnimationParam(value: OutAnimation?) : BaseParam<OutAnimation>(value) {

    constructor(param: SchemaData, key: String, default: OutAnimation?): this(null) {
        load(param, key, default)
    }

    companion object {
        @JvmField
        var changeQuickRedirect38: ChangeQuickRedirect? = null
    }

    fun parseOutAnimation(value: String):OutAnimation? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect38,
            false,
            31211
        )
        if (proxy.isSupported) {
            return proxy.result as OutAnimation?;
        } else {
            for (anim in OutAnimation.values()) {
                // The first match in enum order wins, so an alias equal to another entry's value
                // resolves to whichever entry is declared first.
                if (value == anim.value || value == anim.aliasValue) {
                    return anim
                }
            }
            return null
        }
    }

    fun coerceOutAnimation(value: Any):OutAnimation? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect38,
            false,
            31210
        )
        if (proxy.isSupported) {
            return proxy.result as OutAnimation?;
        } else {
            // An Int is matched as its decimal text, for example 1 as "1". With no match, the base
            // coercion gets the Int and returns null, so load reports it and falls back to the
            // default.
            return (value as? Int)?.let { parseOutAnimation(
                it.toString()
            ) } ?: super.coerceValue(value)
        }
    }

    override fun parseValue(text: String): OutAnimation? {
        return parseOutAnimation(text);
    }

    override fun coerceValue(raw: Any):OutAnimation? {
        return coerceOutAnimation(raw);
    }

    override fun asString(): String? {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0) as Array<Any>,
            this,
            changeQuickRedirect38,
            false,
            31209
        )
        if (proxy.isSupported) {
            return proxy.result as String?;
        } else {
            // Returns the primary value text, so reading an alias and writing it back turns it
            // into value.
            return (getValue() as? OutAnimation?)?.value
        }
    }

}
