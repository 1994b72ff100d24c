/*
 * Carries the outcome of an auth check: the constructor fixes whether it passed, whether it
 * interrupts, a status and an error or success code, while fields such as access, configSource,
 * mode, reason, message and token are filled in afterwards. A numeric code is derived once at
 * construction from the two code arguments. Equality, hashing and the string form look only at the
 * five constructor values, and every override and both custom setters first defer to the patch
 * redirect.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class AuthResult(val passed: Boolean, val interrupt: Boolean = false, val status: String? = null, val errorCode: AuthErrorCode? = null, private val successCode: AuthSuccessCode? = null) {
    /**
     * Stays -1 until a caller assigns it.
     */
    var state: Int = -1
    val code: Int

    var access: AuthBridgeAccess? = null
    var configSource: FeAuthConfigSource = FeAuthConfigSource.UN_KNOWN
        set(value) {
            // When the redirect reports support the setter returns without storing, so
            // configSource keeps its previous value; the message setter below behaves the same
            // way.
            if (PatchProxy.proxy(arrayOf(value), this, sPatchRedirect, false, 52577).isSupported) {
                return
            }
            field = value
        }

    var fallbackAccess: AuthBridgeAccess? = null
    var reason: String? = null
    var detail: String? = null
    var mode: AuthMode? = null

    var message: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, sPatchRedirect, false, 52578).isSupported) {
                return
            }
            field = value
        }
    var token: String? = null

    init {
        // errorCode wins over successCode, and UN_SET fills in when both are null;
        // AuthResult(true) gets AuthSuccessCode.UN_SET.code, while passing both codes yields the
        // error's code.
        code = errorCode?.code ?: successCode?.code ?: AuthSuccessCode.UN_SET.code
    }

    /**
     * Only constructor values are compared, so two results that differ only in state, access,
     * message or token are still equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        val redirectResult = PatchProxy.proxy(arrayOf(other), this, sPatchRedirect, false, 52580)
        if (redirectResult.isSupported) {
            return redirectResult.result as Boolean
        }
        if (this === other) return true
        if (other !is AuthResult) return false

        if (passed != other.passed) return false
        if (interrupt != other.interrupt) return false
        if (status != other.status) return false
        if (errorCode != other.errorCode) return false
        if (successCode != other.successCode) return false

        return true
    }

    override fun hashCode(): Int {
        val redirectResult = PatchProxy.proxy(arrayOf(), this, sPatchRedirect, false, 52579)
        if (redirectResult.isSupported) {
            return redirectResult.result as Int
        }
        var result = if (passed) 1 else 0
        result = 31 * result + (if (interrupt) 1 else 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        result = 31 * result + (successCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val redirectResult = PatchProxy.proxy(arrayOf(), this, sPatchRedirect, false, 52581)
        if (redirectResult.isSupported) {
            return redirectResult.result as String
        }
        return "AuthResult(passed=$passed, interrupt=$interrupt, status=$status, errorCode=$errorCode, successCode=$successCode)"
    }

    companion object {
        @JvmField
        var sPatchRedirect: ChangeQuickRedirect? = null
    }
}
