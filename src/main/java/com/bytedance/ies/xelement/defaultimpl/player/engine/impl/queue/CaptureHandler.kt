/*
 * Keeps an ordered list of play strategies and acts as one strategy itself: each adjust or resolve
 * call runs the registered strategies in the order they were added. Each strategy receives the
 * result of the one before it. A strategy that throws is logged and skipped, so the value it was
 * given passes on unchanged. All three dispatch methods share the one list, which addStrategy,
 * removeStrategy and clear change.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue

import com.bytedance.ies.xelement.common.Logger2
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.PlayDataSource
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.PlayerBase
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayItem
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayMode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayQueue
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayStrategy
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayStrategyRegistry
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 默认实现的 [PlayStrategy]，提供播放策略相关的相关支持
 *
 * ## 添加 [PlayStrategy]
 *
 * 调用 [addStrategy] 添加，可以添加多个策略
 *
 * ## 移除 [PlayStrategy]
 *
 * 使用 [removeStrategy] 移除现有的实现类
 *
 */
internal class CaptureHandler : PlayerBase, PlayStrategyRegistry, PlayStrategy {

    /**
     * Copy-on-write list: a forEach pass walks a snapshot, so adding or removing strategies during
     * a dispatch leaves the running pass unchanged.
     */
    private val strategies = CopyOnWriteArrayList<PlayStrategy>()

    override fun addStrategy(interceptor: PlayStrategy) {
        // Duplicates, judged by equals, are ignored, so adding the same strategy again does not
        // make it run twice.
        if (!strategies.contains(interceptor)) {
            strategies.add(interceptor)
        }
    }

    override fun removeStrategy(interceptor: PlayStrategy) {
        strategies.remove(interceptor)
    }

    override fun clear() {
        strategies.clear()
    }

    // Interceptor impl
    override fun adjustPlayMode(playMode: PlayMode): PlayMode {
        var mode = playMode
        // Example with strategies A then B: B receives the mode A returned. If A throws, B
        // receives playMode as passed in, and the result is B's output.
        strategies.forEach { strategy ->
            try {
                mode = strategy.adjustPlayMode(mode)
            } catch (e: Exception) {
                Logger2.error("MusicPlayerOperationInterceptorDispatcher", e.message)
            }
        }
        return mode
    }

    override fun adjustQueue(queue: PlayQueue?): PlayQueue? {
        var q = queue
        strategies.forEach { strategy ->
            try {
                q = strategy.adjustQueue(q)
            } catch (e: Exception) {
                Logger2.error("MusicPlayerOperationInterceptorDispatcher", e.message)
            }
        }
        return q
    }

    override fun resolveDataSource(item: PlayItem?, dataSource: PlayDataSource?): PlayItem? {
        var resolvedItem = item
        strategies.forEach { strategy ->
            try {
                resolvedItem = strategy.resolveDataSource(resolvedItem, dataSource)
            } catch (e: Exception) {
                Logger2.error("MusicPlayerOperationInterceptorDispatcher", e.message)
            }
        }
        return resolvedItem
    }
}
