package com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue

/**
 * 播放队列监听器注册器
 *
 */
interface PlayQueueListenerRegistry {

    /**
     * 增加播放队列监听器
     */
    fun addListener(listener: PlayQueueListener)

    /**
     * 移除播放队列监听器
     */
    fun removeListener(listener: PlayQueueListener)
}
