/*
 * Holds the web JSB auth strategy: three boolean switches, plus the private domains, public method
 * names and per-method secure levels. The three collection properties are seeded from plain
 * constructor parameters and have setters that let PatchProxy intercept an assignment. equals,
 * hashCode and toString defer to PatchProxy first. They then cover all six properties, treating
 * the publicMethods array by content.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * privateDomains, publicMethods and secureMethods are plain parameters, not properties. The
 * property initializers below write their backing fields directly, so construction never runs the
 * intercepting setters.
 */
class WebAuthStrategyConfig(

    /**
     * 是否启用 JSB 鉴权 V3
     */
    var enableJSBAuthV3: kotlin.Boolean = false,

    privateDomains: Map<String, Array<String>> = mapOf(),

    /**
     * 是否启用动态判定
     */
    var enableAutoMatchUrl: Boolean = false,

    /**
     * 是否禁止公域接口调用与加签
     */
    var enableForcePrivate: Boolean = false,

    publicMethods: Array<String> = emptyArray(),

    secureMethods: Map<String, Int> = mapOf(),

    ) {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * 私域
     */
    var privateDomains: Map<String, Array<String>> = privateDomains
        set(value) {
            // When the proxy reports support, the assignment is dropped and the previous map stays
            // in place.
            if (PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 52661).isSupported) {
                return
            }
            field = value
        }

    /**
     * 如果没有填写私域，公域中注册的 JSB 方法为公域方法
     */
    var publicMethods: Array<String> = publicMethods
        set(value) {
            // The same rule applies here: a supported proxy call leaves the old array untouched.
            if (PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 52660).isSupported) {
                return
            }
            field = value
        }

    /**
     * 业务线动配置的 JSB 方法
     * ```
     * {
     *     "method": -1 // Unknown
     *     "method": 0  // Public
     *     "method": 1  // Secure
     * }
     * ```
     */
    var secureMethods: Map<String, Int> = secureMethods
        set(value) {
            // A supported proxy call skips the assignment, so the old method-level map remains.
            if (PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 52663).isSupported) {
                return
            }
            field = value
        }

    override fun equals(other: Any?): Boolean {
        val redirector = PatchProxy.proxy(
            arrayOf(other), this, patchRedirect, false, 52659
        )
        if (redirector.isSupported) {
            return redirector.result as Boolean
        }
        if (this === other) return true
        // publicMethods is compared by content. The Array values inside privateDomains go through
        // Map equality, which compares those arrays by reference.
        return other is WebAuthStrategyConfig && enableJSBAuthV3 == other.enableJSBAuthV3 && privateDomains == other.privateDomains && enableAutoMatchUrl == other.enableAutoMatchUrl && enableForcePrivate == other.enableForcePrivate && publicMethods.contentEquals(other.publicMethods) && secureMethods == other.secureMethods
    }

    override fun hashCode(): Int {
        val redirector = PatchProxy.proxy(
            arrayOf(), this, patchRedirect, false, 52658
        )
        if (redirector.isSupported) {
            return redirector.result as Int
        }
        var result = if (enableJSBAuthV3) 1 else 0
        // As in equals, the privateDomains hash relies on the arrays' identity hashes, while
        // publicMethods below uses contentHashCode.
        result = 31 * result + privateDomains.hashCode()
        result = 31 * result + (if (enableAutoMatchUrl) 1 else 0)
        result = 31 * result + (if (enableForcePrivate) 1 else 0)
        result = 31 * result + publicMethods.contentHashCode()
        result = 31 * result + secureMethods.hashCode()
        return result
    }

    override fun toString(): String {
        val redirector = PatchProxy.proxy(
            arrayOf(), this, patchRedirect, false, 52662
        )
        if (redirector.isSupported) {
            return redirector.result as String
        }
        return "WebAuthStrategyConfig(enableJSBAuthV3=$enableJSBAuthV3, privateDomains=$privateDomains, enableAutoMatchUrl=$enableAutoMatchUrl, enableForcePrivate=$enableForcePrivate, publicMethods=${publicMethods.contentToString()}, secureMethods=$secureMethods)"
    }

}
