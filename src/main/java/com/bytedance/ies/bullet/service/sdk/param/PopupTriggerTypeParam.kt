/*
 * Maps schema input to a PopupTriggerType by exact match on its value text only; unlike the
 * NavBtnType and OutAnimation params, no alias is tried. Bundle objects may be Int as well as
 * String, and an Int is matched through its decimal text. Each method first asks PatchProxy.proxy
 * and uses its result when isSupported is true.
 */
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData

/**
 * SDK 参数 PopupTriggerType
 */
class PopupTriggerTypeParam(value: PopupTriggerType?) : BaseParam<PopupTriggerType>(value) {

    constructor(param: SchemaData, key: String, default: PopupTriggerType?): this(null) {
        load(param, key, default)
    }

    companion object {
        @JvmField
        var changeQuickRedirect40: ChangeQuickRedirect? = null
    }

    fun parsePopupTriggerType(value: String):PopupTriggerType? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect40,
            false,
            31219
        )
        if (proxy.isSupported) {
            return proxy.result as PopupTriggerType?;
        } else {
            // Linear scan in enum order that returns the first entry whose value equals the text
            // exactly, or null after the loop.
            for (type in PopupTriggerType.values()) {
                if (value == type.value) {
                    return type
                }
            }
            return null
        }
    }

    fun coercePopupTriggerType(value: Any):PopupTriggerType? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect40,
            false,
            31217
        )
        if (proxy.isSupported) {
            return proxy.result as PopupTriggerType?;
        } else {
            // Example: Int 0 is matched as "0". If no entry matches, the base coercion returns
            // null for the Int, so load reports it and uses the default.
            return (value as? Int)?.let { parsePopupTriggerType(it.toString()) } ?: super.coerceValue(value)
        }
    }

    override fun parseValue(text: String): PopupTriggerType? {
        return parsePopupTriggerType(text);
    }

    override fun coerceValue(raw: Any):PopupTriggerType? {
        return coercePopupTriggerType(raw);
    }

    override fun asString(): String? {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0) as Array<Any>,
            this,
            changeQuickRedirect40,
            false,
            31218
        )
        if (proxy.isSupported) {
            return proxy.result as String?;
        } else {
            // A null value gives null, so nothing is written for an unset parameter.
            return (getValue() as? PopupTriggerType)?.value
        }
    }

}
