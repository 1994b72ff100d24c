/*
 * Adapts the c_2 logging interface onto ALog. The vararg a overload logs at debug level with its
 * arguments joined by ", ", the two- and three-argument a overloads log at warning level, and b
 * logs at error level with its throwable. Each body is skipped when PatchProxy.proxy reports
 * isSupported.
 */
package com.quatetix.business_base.ttwebview

import com.bytedance.geckox.f.c_2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.agilelogger.ALog

class GeckoLogger : c_2 {
    override fun a(tag: String?, vararg message: Any?) {
        if (!PatchProxy.proxy(arrayOf(tag, message), this, changeQuickRedirect, false, 3514).isSupported) {
            // joinToString writes null elements as "null", so {"x", null} logs "x, null".
            ALog.d(tag, message.joinToString())
        }
    }

    override fun a(tag: String?, message: String?, throwable: Throwable?) {
        if (!PatchProxy.proxy(arrayOf(tag, message, throwable), this, changeQuickRedirect, false, 3512).isSupported) {
            ALog.w(tag, message, throwable)
        }
    }

    override fun a(tag: String?, message: String?) {
        if (!PatchProxy.proxy(arrayOf(tag, message), this, changeQuickRedirect, false, 3513).isSupported) {
            ALog.w(tag, message)
        }
    }

    override fun b(tag: String?, message: String?, throwable: Throwable?) {
        if (!PatchProxy.proxy(arrayOf(tag, message, throwable), this, changeQuickRedirect, false, 3515).isSupported) {
            ALog.e(tag, message, throwable)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
