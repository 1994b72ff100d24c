/*
 * Contract for EventBus listeners: declare event classes, then receive matching events.
 */
package com.android.ttcjpaysdk.base.event

interface Subscriber {
    fun getSubscribedEvents(): Array<Class<out Event>>?

    fun onEvent(event: Event?)
}
