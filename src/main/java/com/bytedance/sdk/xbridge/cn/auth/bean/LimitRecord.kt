/*
 * Immutable pair of a spend timestamp and a count, kept as a data class but with its own hashCode
 * and toString.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class LimitRecord(
    val spendTimestamp: Long, val count: Int
) {
    /**
     * equals stays the generated one comparing both fields; the hash here is
     * spendTimestamp.hashCode() * 31 + count, so timestamp 1 and count 2 give 1*31+2 = 33.
     */
    override fun hashCode(): Int {
        val redirectResult = PatchProxy.proxy(arrayOf(), this, sPatchRedirect, false, 52613)
        if (redirectResult.isSupported) {
            return redirectResult.result as Int
        }
        return spendTimestamp.hashCode() * 31 + count
    }

    override fun toString(): String {
        val redirectResult = PatchProxy.proxy(arrayOf(), this, sPatchRedirect, false, 52614)
        if (redirectResult.isSupported) {
            return redirectResult.result as String
        }
        return "LimitRecord(spendTimestamp=$spendTimestamp, count=$count)"
    }

    companion object {
        @JvmField
        var sPatchRedirect: ChangeQuickRedirect? = null
    }
}
