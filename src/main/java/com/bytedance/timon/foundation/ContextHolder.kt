package com.bytedance.timon.foundation

import com.bytedance.timon.foundation.interfaces.ILogger
import com.bytedance.timon.foundation.interfaces.IStore

/**
 * TimonFoundation's store and logger, as the network module reaches them.
 */
object ContextHolder {

    fun getContextHolder(): IStore = TimonFoundation.store

    val logger: ILogger
        get() = TimonFoundation.logger
}
