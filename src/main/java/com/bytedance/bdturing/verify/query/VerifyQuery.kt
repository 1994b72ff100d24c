/*
 * Query for the "verify" endpoint with scene 4 and a six-second timeout.
 */
package com.bytedance.bdturing.verify.query

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class VerifyQuery(private var mobile: String? = null,
                  private var email: String? = null) : BaseQuery() {

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

    /**
     * Whether or not the redirect handles the call, nothing is appended here, so buildQuery yields
     * only the builder's base query plus the preload flag when set.
     */
    override fun StringBuilder.appendParams() {
        if (PatchProxy.proxy(arrayOf<Any>(this), this@VerifyQuery, redirect, false, 18760).isSupported) {
            return@appendParams
        }
    }

    override val sceneType: Int
        get() = 4
    override val endpoint: String
        get() = "verify"
    override val timeout: Int
        get() = 6 * 1000

}
