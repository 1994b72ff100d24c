/*
 * Event holding a private from string that defaults to empty.
 */
package com.android.ttcjpaysdk.base.framework.params

import com.android.ttcjpaysdk.base.event.Event

class FromParams(private val from: String = ""): Event() {

}
