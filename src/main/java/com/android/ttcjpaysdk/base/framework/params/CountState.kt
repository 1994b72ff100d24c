/*
 * Event exposing a read-only count, backed by a private counter that starts at zero.
 */
package com.android.ttcjpaysdk.base.framework.params

import com.android.ttcjpaysdk.base.event.Event

class CountState : Event() {

    val count get() = _count

    private var _count: Int = 0

}
