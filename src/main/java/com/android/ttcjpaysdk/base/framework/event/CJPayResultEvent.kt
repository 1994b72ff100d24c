package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.event.Event

/** Posted when the cashier has been opened or has failed to open, with the failure's code and message. */
class CJPayResultEvent(
    private val success: Boolean,
    private val code: String? = null,
    private val message: String? = null
) : Event() {
    fun isSuccess(): Boolean = success

    fun errorCode(): String? = code

    fun errorMessage(): String? = message
}
