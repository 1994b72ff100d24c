/*
 * Event carrying two strings, data and type, as read-only properties.
 */
package com.android.ttcjpaysdk.base.h5.params

import com.android.ttcjpaysdk.base.event.Event

class H5DataEvent(val data: String,
    val type: String) : Event()
