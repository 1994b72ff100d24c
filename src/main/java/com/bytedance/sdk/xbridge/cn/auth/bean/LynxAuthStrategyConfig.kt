/*
 * Describes how Lynx bridge calls are authorized: a force-private flag, public method names, a map
 * of secure methods to ints, an optional lynxSignVerifyWhiteList and a list of force-degrade
 * codes. All fields are mutable vars with defaults, and equals, hashCode and toString are written
 * out because the data-class versions would compare and print the two arrays by reference.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.Arrays

data class LynxAuthStrategyConfig(
    var enableForcePrivate: Boolean = true,
    var publicMethods: Array<String> = arrayOf(),
    var secureMethods: Map<String, Int> = emptyMap(),
    var lynxSignVerifyWhiteList: Array<String>? = null,
    var forceDegradeCodeList: List<Int> = emptyList()
) {
    /**
     * Arrays.equals compares elements in order and treats two null whitelists as equal, so array
     * contents, not identity, decide.
     */
    override fun equals(other: Any?): Boolean {
        val redirectResult = PatchProxy.proxy(arrayOf(other), this, sPatchRedirect, false, 52618)
        if (redirectResult.isSupported) {
            return redirectResult.result as Boolean
        }
        if (this === other) return true
        if (other !is LynxAuthStrategyConfig) return false

        if (enableForcePrivate != other.enableForcePrivate) return false
        if (!Arrays.equals(publicMethods, other.publicMethods)) return false
        if (secureMethods != other.secureMethods) return false
        if (!Arrays.equals(lynxSignVerifyWhiteList, other.lynxSignVerifyWhiteList)) return false
        if (forceDegradeCodeList != other.forceDegradeCodeList) return false

        return true
    }

    /**
     * Every field is a var, so changing one after the object is placed in a hash-based set or map
     * changes this value and the entry can no longer be found; Arrays.hashCode gives 0 for a null
     * whitelist.
     */
    override fun hashCode(): Int {
        val redirectResult = PatchProxy.proxy(arrayOf(), this, sPatchRedirect, false, 52617)
        if (redirectResult.isSupported) {
            return redirectResult.result as Int
        }
        var result = if (enableForcePrivate) 1 else 0
        result = 31 * result + Arrays.hashCode(publicMethods)
        result = 31 * result + secureMethods.hashCode()
        result = 31 * result + Arrays.hashCode(lynxSignVerifyWhiteList)
        result = 31 * result + forceDegradeCodeList.hashCode()
        return result
    }

    override fun toString(): String {
        val redirectResult = PatchProxy.proxy(arrayOf(), this, sPatchRedirect, false, 52621)
        if (redirectResult.isSupported) {
            return redirectResult.result as String
        }
        // Arrays.toString prints a null whitelist as null and each array as a bracketed list of
        // its elements.
        return "LynxAuthStrategyConfig(enableForcePrivate=$enableForcePrivate, publicMethods=${Arrays.toString(publicMethods)}, secureMethods=$secureMethods, lynxSignVerifyWhiteList=${Arrays.toString(lynxSignVerifyWhiteList)}, forceDegradeCodeList=$forceDegradeCodeList)"
    }

    companion object {
        @JvmField
        var sPatchRedirect: ChangeQuickRedirect? = null
    }
}
