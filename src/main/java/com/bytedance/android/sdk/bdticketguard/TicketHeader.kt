package com.bytedance.android.sdk.bdticketguard

/**
 * One HTTP header of a cert request or its answer.
 */
data class TicketHeader(val name: String, val value: String)
