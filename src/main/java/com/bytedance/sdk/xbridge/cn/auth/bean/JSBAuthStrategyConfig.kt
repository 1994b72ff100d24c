/*
 * Bundles the web and Lynx auth strategy configs into one value whose equality and hash delegate
 * to those two nested objects. Each default argument builds a fresh config per construction, so
 * two instances created without arguments do not share nested objects. The companion also
 * normalizes namespace strings, checking the patch redirect first like the other members.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Both fields are private, so within this class only equals, hashCode and toString read them.
 */
class JSBAuthStrategyConfig(private val webAuthStrategy: WebAuthStrategyConfig = WebAuthStrategyConfig(), private val lynxAuthStrategy: LynxAuthStrategyConfig = LynxAuthStrategyConfig()) {

    override fun equals(other: Any?): Boolean {
        val redirectResult = PatchProxy.proxy(arrayOf(other), this, sPatchRedirect, false, 52609)
        if (redirectResult.isSupported) {
            return redirectResult.result as Boolean
        }
        if (this === other) return true
        if (other !is JSBAuthStrategyConfig) return false

        if (webAuthStrategy != other.webAuthStrategy) return false
        if (lynxAuthStrategy != other.lynxAuthStrategy) return false

        return true
    }

    override fun hashCode(): Int {
        val redirectResult = PatchProxy.proxy(arrayOf(), this, sPatchRedirect, false, 52608)
        if (redirectResult.isSupported) {
            return redirectResult.result as Int
        }
        var result = webAuthStrategy.hashCode()
        result = 31 * result + lynxAuthStrategy.hashCode()
        return result
    }

    override fun toString(): String {
        val redirectResult = PatchProxy.proxy(arrayOf(), this, sPatchRedirect, false, 52611)
        if (redirectResult.isSupported) {
            return redirectResult.result as String
        }
        return "JSBAuthStrategyConfig(webAuthStrategy=$webAuthStrategy, lynxAuthStrategy=$lynxAuthStrategy)"
    }

    companion object {
        @JvmField
        var sPatchRedirect: ChangeQuickRedirect? = null

        // An empty namespace stands for the default "host" namespace.
        fun normalizeNamespace(namespace: String): String {
            val redirectResult = PatchProxy.proxy(arrayOf(namespace), this, sPatchRedirect, false, 52607)
            if (redirectResult.isSupported) {
                return redirectResult.result as String
            }
            // Only the exact empty string is replaced: "" becomes "host", while " " or "app" come
            // back unchanged.
            return if (namespace == "") "host" else namespace
        }
    }
}
