/*
 * Picks the current, next and previous item of a given queue.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue

interface PlayQueueNavigator {
    fun resolveCurrent(queue: PlayQueue): PlayItem?
    fun resolveNext(queue: PlayQueue): PlayItem?
    fun resolvePrevious(queue: PlayQueue): PlayItem?
}
