package com.bytedance.ies.xbridge.event

/**
 * Receives events sent from JS. Each event arrives as one Js2NativeEvent carrying its name and
 * optional params.
 */
interface Js2NativeEventListener {

    /**
     * Js event handler.
     *
     * @param event js event
     */
    fun onEvent(event: Js2NativeEvent)
}
