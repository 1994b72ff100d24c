/*
 * Holds a list of strings written in schema text as comma-separated items. split and serialize
 * share the comma format, so an item must not contain ',' or it splits apart on the next parse.
 */
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData

class StringListParam : BaseParam<List<String>> {
    constructor(list: List<String>?) : super(list)

    constructor(
        data: SchemaData,
        key: String,
        list: List<String>?
    ) : this(null) {
        super.load(data, key, list)
    }

    override fun parseValue(string: String): List<String>? {
        return split(string)
    }

    private fun split(s: String): List<String>? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(s), this, changeQuickRedirect, false, 31243)
        if (proxy.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return proxy.result as List<String>?
        }
        val list: MutableList<String> = ArrayList()
        // Empty pieces are dropped but spaces are kept: "a,,b," gives ["a", "b"], and "" gives an
        // empty list, not null.
        s.split(',').forEach {
            if (it.isNotEmpty()) {
                list.add(it)
            }
        }
        return list
    }

    override fun serialize(): String? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 31242)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else {
            val s = StringBuilder()
            // Each item gets a trailing comma, so ["a", "b"] becomes "a,b,"; a null value yields
            // "" rather than null.
            value?.forEach {
                s.append(it).append(',')
            }
            s.toString()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
