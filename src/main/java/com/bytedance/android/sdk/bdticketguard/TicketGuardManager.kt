/*
 * Creates a single process-wide guard on the first init and forwards every init call to its
 * verify.
 */
package com.bytedance.android.sdk.bdticketguard

/**
 * Entry of ticket-guard
 */
object TicketGuardManager {

    var ticketGuard: TicketGuard? = null
        private set

    @JvmStatic
    fun init(ticketGuardInitParam: TicketGuardInitParam, initCallback: ((Boolean) -> Unit)?) {
        // Uses double-checked locking, so the compat check picks the guard class once and the same
        // instance also goes to TicketGuardRegistry.
        if (ticketGuard == null) {
            synchronized(this) {
                if (ticketGuard == null) {
                    val guard: AbstractTicketGuard = if (TicketGuardCompat.isCompat(ticketGuardInitParam.getContext())) {
                        SecondaryTicketGuard()
                    } else {
                        DefaultTicketGuard()
                    }
                    ticketGuard = guard
                    TicketGuardRegistry.ticketGuard = guard
                }
            }
        }
        // Runs on every call, so later calls still register their callback and replace the stored
        // init param.
        ticketGuard?.verify(ticketGuardInitParam, initCallback)
    }
}
