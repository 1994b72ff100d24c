/*
 * Wraps another Runnable so that an Exception thrown by it is handed to ExceptionReporter instead
 * of propagating out of run.
 */
package com.bytedance.android.monitorV2.exception

import com.bytedance.android.monitorV2.util.ExceptionReporter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SafeRunnable(private val realRunnable: Runnable) : Runnable {
    override fun run() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12661).isSupported) {
            return
        }
        try {
            realRunnable.run()
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
