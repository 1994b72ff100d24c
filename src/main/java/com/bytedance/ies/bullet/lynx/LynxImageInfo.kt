/*
 * Value object describing one image load: the context, cache key, source, size and transformer,
 * with hand-written equality, hashing and string form. Each of the three overrides first asks
 * PatchProxy whether a hotfix redirect handles the call. If one does, it returns the redirected
 * result cast to the expected type. Otherwise it falls through to a field-by-field implementation.
 */
package com.bytedance.ies.bullet.lynx

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import javax.xml.transform.Transformer

data class LynxImageInfo(
        val context: Context,
        val cacheKey: String?,
        val src: String?,
        val width: Float,
        val height: Float,
        val transformer: Transformer?
) {

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, quickRedirect, false, 28584)
        if (result.isSupported) {
            return result.result as Boolean
        }

        if (this === other) return true
        if (other !is LynxImageInfo) return false

        if (context != other.context) return false
        if (cacheKey != other.cacheKey) return false
        if (src != other.src) return false
        // Uses compareTo instead of == so that NaN equals NaN and 0.0 differs from -0.0, which
        // matches the toBits values used in hashCode.
        if (width.compareTo(other.width) != 0) return false
        if (height.compareTo(other.height) != 0) return false
        if (transformer != other.transformer) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 28583)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }

        // Folds all six fields with the usual multiplier of 31, and a null cacheKey, src or
        // transformer each adds 0, so objects that are equal under equals also hash alike.
        var result = context.hashCode()
        result = 31 * result + (cacheKey?.hashCode() ?: 0)
        result = 31 * result + (src?.hashCode() ?: 0)
        result = 31 * result + width.toBits()
        result = 31 * result + height.toBits()
        result = 31 * result + (transformer?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 28585)
        if (result.isSupported) {
            return result.result as String
        }

        return "LynxImageInfo(context=$context, cacheKey=$cacheKey, src=$src, width=$width, height=$height, transformer=$transformer)"
    }

    companion object {
        // hotfix redirect consulted by PatchProxy
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
