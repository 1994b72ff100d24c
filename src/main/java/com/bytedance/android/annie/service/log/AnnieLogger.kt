/*
 * Forwards error and info messages to the library AnnieLogger, prefixing each tag with "Annie_"
 * and turning the immediate flag into allowDelay. Every method first hands its arguments to
 * PatchProxy.proxy with redirector, and returns without logging when that result isSupported. The
 * two-argument overloads pass immediate as false.
 */
package com.bytedance.android.annie.service.log

import com.bytedance.android.annie.log.BaseLogModel
import com.bytedance.android.annie.log.LogLevel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object AnnieLogger {

    /**
     * Shared by every method in this object as the redirector argument to PatchProxy.proxy.
     */
    @JvmField
    var redirector: ChangeQuickRedirect? = null

    fun logError(tag: String, msg: String, immediate: Boolean = false) {
        // The Boolean goes to PatchProxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    tag,
                    msg,
                    (if (immediate) 1 else 0).toByte()
                ), this, redirector, false, 9141
            ).isSupported
        ) {
            return
        }
        // For tag "Load" and immediate true this logs an ERROR record tagged "Annie_Load" with
        // allowDelay false.
        com.bytedance.android.annie.log.AnnieLogger.log(BaseLogModel("Annie_$tag",LogLevel.ERROR,msg=msg), allowDelay = !immediate)
    }

    fun logErrorThrowable(tag: String, throwable: Throwable?, immediate: Boolean = false) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    tag,
                    throwable,
                    (if (immediate) 1 else 0).toByte()
                ), this, redirector, false, 9139
            ).isSupported
        ) {
            return
        }
        com.bytedance.android.annie.log.AnnieLogger.log(BaseLogModel("Annie_$tag",LogLevel.ERROR,throwable=throwable), allowDelay = !immediate)
    }

    fun logInfo(tag: String, msg: String, immediate: Boolean = false) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    tag,
                    msg,
                    (if (immediate) 1 else 0).toByte()
                ), this, redirector, false, 9144
            ).isSupported
        ) {
            return
        }
        com.bytedance.android.annie.log.AnnieLogger.log(BaseLogModel("Annie_$tag",LogLevel.INFO,msg=msg), allowDelay = !immediate)
    }

    /**
     * Kotlin resolves a two-argument call to this overload rather than the defaulted one, so the
     * PatchProxy check runs here and again in the three-argument version.
     */
    fun logError(tag: String, msg: String) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    tag,
                    msg
                ), this, redirector, false, 9136
            ).isSupported
        ) {
            return
        }
        logError(tag,msg,false)
    }

    fun logInfo(tag: String, msg: String) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    tag,
                    msg
                ), this, redirector, false, 9142
            ).isSupported
        ) {
            return
        }
        logInfo(tag,msg,false)
    }
}
