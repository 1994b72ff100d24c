/*
 * Keeps one process-wide map from event name to a set of subscribers. subscribe adds to the set
 * for a name, and a subscriber already in the set is not added again. publish calls each
 * subscriber of that name.
 */
package com.quatetix.eventbus

/**
 * 事件总线，event name => subscribers
 */
object EventBus {

  private val subscribers: MutableMap<String, MutableSet<EventSubscriber>> = mutableMapOf()

  fun subscribe(eventName: String, subscriber: EventSubscriber) {
    val set = subscribers[eventName]
    if (set == null) {
      subscribers[eventName] = mutableSetOf(subscriber)
    } else {
      set.add(subscriber)
    }
  }

  /**
   * A name with no subscribers publishes to nobody and raises no error.
   */
  fun publish(eventName: String, payload: Map<String?, Any?>?) {
    subscribers[eventName]?.forEach {
      it.onEvent(eventName, payload)
    }
  }
}
