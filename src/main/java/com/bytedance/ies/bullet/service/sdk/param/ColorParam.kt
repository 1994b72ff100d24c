/*
 * Converts schema text to an ARGB color Int and back. parseColor rewrites hex forms into Android's
 * #AARRGGBB before calling Color.parseColor, and serialize writes rrggbbaa, which reads back
 * through the 8-digit branch.
 */
package com.bytedance.ies.bullet.service.sdk.param

import android.graphics.Color
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData

/**
 * @see #00FF0000 argb
 */
class ColorParam : BaseParam<Int> {
    constructor(integer: Int?) : super(integer)

    /**
     * Starts from null, then BaseParam.load reads the value from data under key, with integer
     * passed along.
     */
    constructor(
        data: SchemaData,
        key: String,
        integer: Int?
    ) : this(null) {
        super.load(data, key, integer)
    }

    override fun parseValue(string: String): Int? {
        return parseColor(string)
    }

    private fun parseColor(s: String): Int? {
        // When a hotfix patch reports support, its result is returned and the parsing below is
        // skipped.
        val proxy = PatchProxy.proxy(arrayOf<Any?>(s), this, changeQuickRedirect, false, 31247)
        if (proxy.isSupported) {
            return proxy.result as Int?
        }
        var color: String = s
        return try {
            if (color.startsWith("#")) {
                color = color.substring(1)
            }
            val length = color.length
            // Example: "#11223344" becomes "#44112233", so the last pair is the alpha.
            color = when (length) {
                8 -> {
                    // rrggbbaa ===> #aarrggbb
                    "#" + color.takeLast(2) + color.dropLast(2)
                }
                6 -> {// rrggbb ===> ff rrggbb
                    "#FF$color"
                }
                3 -> {// rgb ===> ff r r g g b b
                    "#FF" + color[0] + color[0] + color[1] + color[1] + color[2] + color[2]
                }
                else -> {
                    // Other lengths, such as color names, reach Color.parseColor without the "#".
                    color
                }
            }
            Color.parseColor(color)
        } catch (e: Exception) {
            // Unreadable text such as "#abcd" makes Color.parseColor throw, which gives null
            // instead of an exception.
            null
        }
    }

    override fun serialize(): String? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 31246)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else {
            // Example: 0x80FF0000 gives "ff000080"; ushr keeps the alpha at 128 even though the
            // Int is negative.
            value?.let {
                java.lang.String.format(
                    "%02x%02x%02x%02x",
                    (it and 0x00FF0000) shr 16,
                    (it and 0x0000FF00) shr 8,
                    (it and 0x000000FF),
                    it ushr 24
                )
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
