/*
 * Immutable snapshot of a bridge's call history: an optional last-call timestamp and two counters.
 * Equality, hashing and toString cover all three values, and each of them first defers to the
 * patch redirect.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class BridgeCallRecord(val lastCallTimeStamp: Long?, val callTimes: Int, val callFreqTimes: Int) {
    override fun equals(other: Any?): Boolean {
        val redirectResult = PatchProxy.proxy(arrayOf(other), this, sPatchRedirect, false, 52589)
        if (redirectResult.isSupported) {
            return redirectResult.result as Boolean
        }
        if (this === other) return true
        if (other !is BridgeCallRecord) return false

        // A null timestamp matches only another null timestamp.
        if (lastCallTimeStamp != other.lastCallTimeStamp) return false
        if (callTimes != other.callTimes) return false
        if (callFreqTimes != other.callFreqTimes) return false

        return true
    }

    override fun hashCode(): Int {
        val redirectResult = PatchProxy.proxy(arrayOf(), this, sPatchRedirect, false, 52588)
        if (redirectResult.isSupported) {
            return redirectResult.result as Int
        }
        // With a null timestamp, callTimes 2 and callFreqTimes 3 this gives 0, then 31*0+2 = 2,
        // then 31*2+3 = 65.
        var result = lastCallTimeStamp?.hashCode() ?: 0
        result = 31 * result + callTimes
        result = 31 * result + callFreqTimes
        return result
    }

    override fun toString(): String {
        val redirectResult = PatchProxy.proxy(arrayOf(), this, sPatchRedirect, false, 52590)
        if (redirectResult.isSupported) {
            return redirectResult.result as String
        }
        return "BridgeCallRecord(lastCallTimeStamp=$lastCallTimeStamp, callTimes=$callTimes, callFreqTimes=$callFreqTimes)"
    }

    companion object {
        @JvmField
        var sPatchRedirect: ChangeQuickRedirect? = null
    }
}
