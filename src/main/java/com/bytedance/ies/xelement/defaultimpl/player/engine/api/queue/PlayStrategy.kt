/*
 * Hooks that may replace a data source, play mode or queue; each default returns its input
 * unchanged.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.PlayDataSource

/**
 * 播放队列策略
 *
 */
interface PlayStrategy {

    fun resolveDataSource(dataSource: PlayItem?, listener: PlayDataSource?): PlayItem? {
        return dataSource
    }

    /**
     * 生成播放模式
     */
    fun adjustPlayMode(playMode: PlayMode) = playMode

    fun adjustQueue(queue: PlayQueue?): PlayQueue? {
        return queue
    }
}
