/*
 * Implements LogService2 so that every call discards its message. logError and logInfo only run
 * the PatchProxy check and then return.
 */
package com.bytedance.android.annie.service.log

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class NoOpLogger : LogService2 {

    companion object {
        @JvmField
        var redirector: ChangeQuickRedirect? = null
    }

    override fun logError(tag: String, msg: String) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    tag,
                    msg
                ), this, redirector, false, 9151
            ).isSupported
        ) {
            return
        }
    }

    override fun logInfo(tag: String, msg: String) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    tag,
                    msg
                ), this, redirector, false, 9152
            ).isSupported
        ) {
            return
        }
    }

    /**
     * Unlike the other two methods, this one makes no PatchProxy call and has an empty body.
     */
    override fun logErrorThrowable(tag: String?, throwable: Throwable?) {
    }

}
