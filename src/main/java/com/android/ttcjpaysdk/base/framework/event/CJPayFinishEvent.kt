package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.event.Event

/** Posted when the cashier flow has ended and its screens should close. */
class CJPayFinishEvent : Event()
