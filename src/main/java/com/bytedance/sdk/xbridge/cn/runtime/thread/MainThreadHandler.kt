/*
 * Supplies one shared Handler bound to the main Looper, created lazily and returned by
 * getMainHandler. Both the lazy initializer and the getter first call PatchProxy.proxy, and when
 * that reports isSupported, its result replaces the normal value.
 */
package com.bytedance.sdk.xbridge.cn.runtime.thread

import android.os.Handler
import android.os.Looper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object MainThreadHandler {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * Built on the first read only; every later read reuses the same instance, including one that
     * came from the proxy.
     */
    private val handler: Handler by lazy {
        val patchRedirectResult = PatchProxy.proxy(
            emptyArray(),
            this,
            null,
            false,
            53625
        )
        if (patchRedirectResult.isSupported) {
            return@lazy patchRedirectResult.result as Handler
        } else {
            Handler(Looper.getMainLooper())
        }
    }

    @JvmStatic
    fun getMainHandler(): Handler {
        val patchRedirectResult = PatchProxy.proxy(
            emptyArray(),
            null,
            patchRedirect,
            true,
            53626
        )
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as Handler
        } else {
            return handler
        }
    }
}
