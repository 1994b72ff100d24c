/*
 * Routes AppLog's LogListener messages into ALog under one tag, with one method per level. Each
 * method first calls PatchProxy with the shared changeQuickRedirect and returns without logging
 * when the result reports isSupported.
 */
package com.quatetix.business_base.applog

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.agilelogger.ALog
import com.ss.android.common.util.LogListener

class AppLogLogger : LogListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val TAG = "AppLog"
    
    /**
     * Verbose, debug and info pass only the message, so the Throwable is dropped at these levels.
     */
    override fun verbose(msg: String?, tr: Throwable?) {
        if (PatchProxy.proxy(arrayOf(msg, tr), this, changeQuickRedirect, false, 3373).isSupported) return
        ALog.v(TAG, msg)
    }

    override fun debug(msg: String?, tr: Throwable?) {
        if (PatchProxy.proxy(arrayOf(msg, tr), this, changeQuickRedirect, false, 3376).isSupported) return
        ALog.d(TAG, msg)
    }

    override fun info(msg: String?, tr: Throwable?) {
        if (PatchProxy.proxy(arrayOf(msg, tr), this, changeQuickRedirect, false, 3374).isSupported) return
        ALog.i(TAG, msg)
    }

    /**
     * Warn and error pass the Throwable to ALog along with the message.
     */
    override fun warn(msg: String?, tr: Throwable?) {
        if (PatchProxy.proxy(arrayOf(msg, tr), this, changeQuickRedirect, false, 3372).isSupported) return
        ALog.w(TAG, msg, tr)
    }

    override fun error(msg: String?, tr: Throwable?) {
        if (PatchProxy.proxy(arrayOf(msg, tr), this, changeQuickRedirect, false, 3375).isSupported) return
        ALog.e(TAG, msg, tr)
    }
}
