package com.bytedance.android.sdk.bdticketguard

/**
 * Host network for certificates: sends a request and hands back what the server answered.
 */
interface TicketGuardProvider {
    fun post(
        method: Int,
        url: String,
        headers: Map<String, String>?,
        customHeaders: List<TicketHeader>?
    ): TicketGuardResponse?
}
