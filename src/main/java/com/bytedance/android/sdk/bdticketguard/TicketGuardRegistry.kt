/*
 * Holds the active guard so that internal code can log and report without a direct reference.
 */
package com.bytedance.android.sdk.bdticketguard

internal object TicketGuardRegistry {

    var ticketGuard: AbstractTicketGuard? = null

    @JvmStatic
    fun log(msg: String) {
        ticketGuard?.logMessage(msg)
    }
}
