/*
 * Describes a TASM signing header: a verify type, a required total length, an app id, a suite
 * count and a list of SignSuiteV2 entries. Every field except totalLength is optional and defaults
 * to null. equals and hashCode cover all five fields, so comparing the lists falls through to
 * SignSuiteV2's content-based equality. Each override first defers to PatchProxy when it reports
 * support.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TASMEncryptInfo(
    val type: TASMVerifyType? = null,
    val totalLength: Int,
    val appId: String? = null,
    private val signSuitesNumber: Int? = null,
    val signSuites: List<SignSuiteV2>? = null
) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val redirector = PatchProxy.proxy(
            arrayOf(other), this, patchRedirect, false, 52654
        )
        if (redirector.isSupported) {
            return redirector.result as Boolean
        }
        if (this === other) return true
        return other is TASMEncryptInfo &&
                type == other.type &&
                totalLength == other.totalLength &&
                appId == other.appId &&
                signSuitesNumber == other.signSuitesNumber &&
                signSuites == other.signSuites
    }

    override fun hashCode(): Int {
        val redirector = PatchProxy.proxy(
            arrayOf(), this, patchRedirect, false, 52653
        )
        if (redirector.isSupported) {
            return redirector.result as Int
        }
        var result = type?.hashCode() ?: 0
        result = 31 * result + totalLength
        result = 31 * result + (appId?.hashCode() ?: 0)
        // signSuitesNumber is private, yet it still takes part in equality, hashing and toString;
        // a null count adds 0.
        result = 31 * result + (signSuitesNumber ?: 0)
        // List hashes are element-wise, so suites with equal algorithms and equal signature bytes
        // give equal hashes. A null list falls back to the Int 0 and contributes 0.
        result = 31 * result + (signSuites ?: 0).hashCode()
        return result
    }

    override fun toString(): String {
        val redirector = PatchProxy.proxy(
            arrayOf(), this, patchRedirect, false, 52655
        )
        if (redirector.isSupported) {
            return redirector.result as String
        }
        return "TASMEncryptInfo(type=$type, totalLength=$totalLength, appId=$appId, signSuitesNumber=$signSuitesNumber, signSuites=$signSuites)"
    }

}
