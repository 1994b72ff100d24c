package com.bytedance.android.sdk.bdticketguard

/**
 * Host logger, used once init has picked the custom logger.
 */
interface TicketGuardLogger {
    fun debug(tag: String, msg: String)
}
