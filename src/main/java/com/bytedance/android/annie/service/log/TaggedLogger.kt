/*
 * Wraps the AnnieLogger object so that each message carries this instance's uuid, appended to the
 * tag after a colon. Each method runs its own PatchProxy check with the shared companion
 * redirector before forwarding. AnnieLogger then runs its own check and adds the "Annie_" prefix.
 */
package com.bytedance.android.annie.service.log

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * TaggedLogger
 * Class used for adding uuid tag to any log message.
 */
class TaggedLogger(private val uuid: String) {

    /**
     * One redirector is shared by all TaggedLogger instances, not one per uuid.
     */
    companion object {
        @JvmField
        var redirector: ChangeQuickRedirect? = null
    }

    fun logError(tag: String, msg: String, immediate: Boolean = false) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    tag,
                    msg,
                    (if (immediate) 1 else 0).toByte()
                ), this, redirector, false, 9147
            ).isSupported
        ) {
            return
        }
        // With tag "Load" and uuid "abc", AnnieLogger receives "Load:abc" and logs under
        // "Annie_Load:abc".
        AnnieLogger.logError(tag + ":" + uuid, msg, false)
    }

    fun logErrorThrowable(tag: String, throwable: Throwable?, immediate: Boolean = false) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    tag,
                    throwable,
                    (if (immediate) 1 else 0).toByte()
                ), this, redirector, false, 9145
            ).isSupported
        ) {
            return
        }
        // A null throwable is passed through unchanged.
        AnnieLogger.logErrorThrowable("$tag:$uuid", throwable, false)
    }

    fun logInfo(tag: String, msg: String, immediate: Boolean = false) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    tag,
                    msg,
                    (if (immediate) 1 else 0).toByte()
                ), this, redirector, false, 9150
            ).isSupported
        ) {
            return
        }
        AnnieLogger.logInfo("$tag:$uuid", msg, false)
    }
}
