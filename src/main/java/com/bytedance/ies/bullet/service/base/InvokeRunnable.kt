/*
 * Wraps a lambda as a Runnable whose run first consults the PatchProxy hook and invokes the action
 * only when the hook reports no support.
 */
package com.bytedance.ies.bullet.service.base

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class InvokeRunnable(private val action: () -> Any) : Runnable {
    companion object {
        @JvmField var redirector: ChangeQuickRedirect? = null
    }

    final override fun run() {
        val proxy =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, redirector, false, 29578)
        if (proxy.isSupported) {
        } else {
            action.invoke()
        }
    }
}
