package com.bytedance.ies.bullet.core.kit.bridge

/**
 * Params may be null, so listeners must handle events that carry none.
 */
interface BridgeEvent {
    /**
     *  name of this event
     */
    val name: String
    /**
     *  params of this event
     */
    val params: Any?
}
