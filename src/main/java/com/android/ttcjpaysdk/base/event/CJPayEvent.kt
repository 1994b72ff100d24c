package com.android.ttcjpaysdk.base.event

/** The cashier's name for the events that EventBus delivers. */
typealias CJPayEvent = Event
