/*
 * Lets a caller choose between failing fast and logging an error at level E under the XInit tag.
 */
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.service.base.BulletLogger
import com.bytedance.ies.bullet.service.base.api.LogLevel

object ErrorThrower {
    // Throws when enabled, otherwise only logs the message.
    fun throwOrLog(enable: Boolean, errMsg: String, e: Throwable? = null) {
        if (enable) {
            // A cause passed as e is rethrown unchanged, and errMsg is then not part of it; a new
            // RuntimeException carrying errMsg is built only when e is null.
            throw e ?:
                RuntimeException(errMsg)
        } else BulletLogger.printLog(errMsg, LogLevel.E, "XInit")
    }
}
