/*
 * Open dispatcher that subclasses override to send custom events built as EventWrapper.
 */
package com.bytedance.ies.lynx.lynx_adapter.wrapper

open class EventHandler {
    open fun sendCustomEvent(eventWrapper: EventWrapper) {
        TODO("default impl")
    }
}
