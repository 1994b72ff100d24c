package com.bytedance.android.sdk.bdticketguard

import org.json.JSONObject

/**
 * Host event reporter for the TicketGuardMonitor events.
 */
interface TicketEventReporter {
    fun report(event: String, params: JSONObject)
}
