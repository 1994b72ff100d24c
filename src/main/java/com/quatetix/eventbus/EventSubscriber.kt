/*
 * Callback that EventBus invokes with the published event name and its optional payload map.
 */
package com.quatetix.eventbus

interface EventSubscriber {

  fun onEvent(eventName: String?, payload: Map<String?, Any?>?)
}
