/*
 * Immutable holder of a sign-verify mode and two JSB flags, defaulting to mode 0 with both flags
 * false. equals compares all three fields directly. hashCode and toString first ask PatchProxy
 * with patchRedirect and return its result when it reports support.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class LynxAuthSwitch(

    val signVerifyMode: Int = 0,
    val enableJsbAuth: Boolean = false,
    val enableJsbCallLimit: Boolean = false
) {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is LynxAuthSwitch &&
                signVerifyMode == other.signVerifyMode &&
                enableJsbAuth == other.enableJsbAuth &&
                enableJsbCallLimit == other.enableJsbCallLimit
    }

    override fun hashCode(): Int {
        val redirector = PatchProxy.proxy(
            arrayOf(), this, patchRedirect, false, 52625
        )
        if (redirector.isSupported) {
            return redirector.result as Int
        }
        // The booleans fold in as 1 or 0. For example, mode 2 with auth on and the limit off gives
        // (2*31+1)*31+0 = 1953.
        var result = signVerifyMode
        result = 31 * result + (if (enableJsbAuth) 1 else 0)
        result = 31 * result + (if (enableJsbCallLimit) 1 else 0)
        return result
    }

    override fun toString(): String {
        val redirector = PatchProxy.proxy(
            arrayOf(), this, patchRedirect, false, 52627
        )
        if (redirector.isSupported) {
            return redirector.result as String
        }
        return "LynxAuthSwitch(signVerifyMode=$signVerifyMode, enableJsbAuth=$enableJsbAuth, enableJsbCallLimit=$enableJsbCallLimit)"
    }

}
