/*
 * Event holding a token string kept private, with no accessor exposed.
 */
package com.android.ttcjpaysdk.base.h5.params

import com.android.ttcjpaysdk.base.event.Event

class H5TokenEvent(private val token: String) : Event()
