/*
 * Holds per-method call limits: a count, a frequency string and a URL list. All three are nullable
 * and can only be written from inside the class, since their setters are private. equals, hashCode
 * and toString each first consult PatchProxy with patchRedirect and return the proxy's result when
 * it reports support. Otherwise they compare, hash or print all three fields.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class MethodCallLimitsBean {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    var runtimeCallCount: Int? = null
        private set

    var runtimeCallFrequency: String? = null
        private set

    var url: List<String>? = null
        private set

    override fun equals(other: Any?): Boolean {
        val redirector = PatchProxy.proxy(
            arrayOf(other), this, patchRedirect, false, 52630
        )
        if (redirector.isSupported) {
            return redirector.result as Boolean
        }
        if (this === other) return true
        return other is MethodCallLimitsBean &&
                runtimeCallCount == other.runtimeCallCount &&
                runtimeCallFrequency == other.runtimeCallFrequency &&
                url == other.url
    }

    override fun hashCode(): Int {
        val redirector = PatchProxy.proxy(
            arrayOf(), this, patchRedirect, false, 52629
        )
        if (redirector.isSupported) {
            return redirector.result as Int
        }
        // A null field contributes 0. A null count starts the result at 0, and a null frequency or
        // url falls back to the Int 0, whose hash is 0, so a bean with every field null hashes to
        // 0.
        var result = runtimeCallCount ?: 0
        result = 31 * result + (runtimeCallFrequency ?: 0).hashCode()
        result = 31 * result + (url ?: 0).hashCode()
        return result
    }

    override fun toString(): String {
        val redirector = PatchProxy.proxy(
            arrayOf(), this, patchRedirect, false, 52631
        )
        if (redirector.isSupported) {
            return redirector.result as String
        }
        // The labels use snake_case names rather than the Kotlin property names, so printed output
        // will not match the field names when searching.
        return "MethodCallLimitsBean(runtime_call_count=$runtimeCallCount, runtime_call_frequency=$runtimeCallFrequency, url=$url)"
    }

}
