package com.bytedance.android.sdk.bdticketguard

/**
 * What the host's network answered a cert request: the URL, status, headers and body.
 */
data class TicketGuardResponse(
    val url: String,
    val statusCode: Int,
    val headers: List<TicketHeader>,
    val body: String?
)
