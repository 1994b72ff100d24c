/*
 * Event exposing a read-only isEnabled flag, backed by a private field that starts false.
 */
package com.android.ttcjpaysdk.base.framework.params

import com.android.ttcjpaysdk.base.event.Event

class ToggleState: Event() {

    val isEnabled get() = enabled

    private var enabled = false

}
