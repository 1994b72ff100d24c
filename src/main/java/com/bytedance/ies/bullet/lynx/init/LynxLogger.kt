/*
 * Adapts a logging interface to the shared logger. Each level method joins the tag and message and
 * forwards them with a fixed tag and a matching level. The constructor reads a level from the log
 * service into companion state, which all instances share and getLogLevel returns. Most methods
 * first ask a patch proxy, and if it reports support they return its result or skip the work.
 */
package com.bytedance.ies.bullet.lynx.init

import android.util.AndroidRuntimeException
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.base.BulletLogger
import com.bytedance.ies.bullet.service.base.IPageConfigService
import com.bytedance.ies.bullet.service.base.api.IServiceToken
import com.bytedance.ies.bullet.service.base.api.LogLevel
import com.zenlafen.tasm.base.LogSource

class LynxLogger(private val serviceToken: IServiceToken) : com.zenlafen.tasm.base.b_2() {

    private val logService = serviceToken.getService(IPageConfigService::class.java)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        var companionChangeQuickRedirect: ChangeQuickRedirect? = null

        private const val TAG = "Lynx"
        // This is companion-wide, so each new instance overwrites the value that earlier ones set.
        private var logLevel: Long = 0
        fun getLogLevel(): Long {
            // When the proxy supports the call, its result replaces the stored level.
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, companionChangeQuickRedirect, false, 28944)
            return if (patchProxyResult.isSupported) {
                patchProxyResult.result as Long
            } else {
                logLevel
            }
        }
    }

    private var alogAvailable = false

    init {
        try {
            val iLogService = BulletLogger.Companion.getLogService()


            // A null log service yields 0; a thrown error skips this and the flag below, leaving
            // both as they were.
            logLevel = iLogService?.getLogLevel() ?: 0L

            alogAvailable = true
        } catch (e: Throwable) {
            // Only a stack trace is printed, so construction still finishes.
            AndroidRuntimeException("Just warning log, No ALog dependency found").printStackTrace()
        }
    }

    override fun a(): Int {
        return 1
    }

    override fun a(source: LogSource, level: Int): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(source, level), this, changeQuickRedirect, false, 28951)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Boolean
        } else {
            (source == LogSource.JAVA && level >= c || source == LogSource.Native && level == 8)
        }
    }

    override fun a(tag: String?, msg: String?) {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(tag, msg), this, changeQuickRedirect, false, 28945)
        if (patchProxyResult.isSupported) {
            return
        }
        // The template turns a null tag or message into the text "null", so tag "View" and msg
        // "ok" log "View_ok".
        BulletLogger.Companion.printLog(
            "${tag}_$msg", LogLevel.V, TAG
        )
    }

    override fun b(tag: String?, msg: String?) {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(tag, msg), this, changeQuickRedirect, false, 28949)
        if (patchProxyResult.isSupported) {
            return
        }
        BulletLogger.Companion.printLog(
            "${tag}_$msg", LogLevel.D, TAG
        )
    }

    override fun c(tag: String?, msg: String?) {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(tag, msg), this, changeQuickRedirect, false, 28950)
        if (patchProxyResult.isSupported) {
            return
        }
        BulletLogger.Companion.printLog(
            "${tag}_$msg", LogLevel.I, TAG
        )
    }

    override fun d(tag: String?, msg: String?) {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(tag, msg), this, changeQuickRedirect, false, 28946)
        if (patchProxyResult.isSupported) {
            return
        }
        BulletLogger.Companion.printLog(
            "${tag}_$msg", LogLevel.W, TAG
        )
    }

    override fun e(tag: String?, msg: String?) {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(tag, msg), this, changeQuickRedirect, false, 28947)
        if (patchProxyResult.isSupported) {
            return
        }
        // This joins the text the same way as the other level methods, here sent at error level.
        BulletLogger.Companion.printLog(
            "${tag}_$msg", LogLevel.E, TAG
        )
    }
}
