/*
 * Keeps subscribers in lists keyed by event class name and hands each posted event to the
 * subscribers listed under its exact runtime class, so a subscriber to a parent class does not get
 * subclass events. Both register and unregister read getSubscribedEvents, so it must return the
 * same classes each time or entries are left behind. Every public method locks the object.
 */
package com.android.ttcjpaysdk.base.event

import android.os.Handler
import android.os.Looper

import java.util.HashMap
import java.util.LinkedList

object EventBus {
   private val mainHandler = Handler(Looper.getMainLooper())
   private val listenersByClass = HashMap<String, LinkedList<Subscriber>>()
   @Synchronized
   fun register(listener: Subscriber?) {
      if (listener == null) {
         return
      }
      val eventTypes = listener.getSubscribedEvents()
      if (eventTypes != null) {
         //遍历eventTypes，将订阅事件和订阅者存储关联存起来，完成订阅者的注册
         for (clazz in eventTypes) {
            var list = listenersByClass[clazz.name]
            if (list == null) {
               list = LinkedList<Subscriber>()
               listenersByClass[clazz.name] = list
            }
            // Duplicate registration is ignored, so each list holds a subscriber at most once.
            if (!list.contains(listener)) {
               list.add(listener)
            }
         }
      }
   }
   /**
    * 从Map集合中移除某个订阅者
    */
   @Synchronized
   fun unregister(listener: Subscriber?) {
      if (listener == null) {
         return
      }
      val eventTypes = listener.getSubscribedEvents()
      if (eventTypes != null) {
         for (clazz in eventTypes) {
            val list = listenersByClass[clazz.name];
            // Removing a single occurrence is enough because register never adds duplicates.
            list?.removeLastOccurrence(listener)
         }
      }
   }
   /**
    * 立刻发出一个事件
    */
   @Synchronized
   fun postImmediately(event: Event) {
      //获取订阅了该事件类型的所有订阅者
      listenersByClass[event.javaClass.name]?.let { list ->
         for (listener in list.toList()) {
            listener.onEvent(event)
         }
      }
   }
   /**
    * 在主线程发出一个事件
    */
   @Synchronized
   fun postOnMainThread(event: Event) {
      listenersByClass[event.javaClass.name]?.let { list ->
         for (listener in list) {
            // Each subscriber gets its own queued task, and onEvent runs later on the main thread,
            // outside the lock.
            mainHandler.post(PostEventTask(listener, event))
         }
      }
   }
   class PostEventTask(
      private val listener: Subscriber,
      private val event: Event
   ) : Runnable {
      override fun run() {
         listener.onEvent(event)
      }
   }
}
