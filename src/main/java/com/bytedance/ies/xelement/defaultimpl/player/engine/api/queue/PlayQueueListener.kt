package com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue

/**
 * 播放队列监听器
 *
 */
interface PlayQueueListener {

    /**
     * 队列变更时的回调
     */
    fun onQueueChanged(queue: PlayQueue?) {}

    /**
     * 播放模式变更时的回调
     */
    fun onPlayModeChanged(playMode: PlayMode) {}

    /**
     * 当播放源变化时的回调
     */
    fun onDataSourceChanged(dataSource: PlayItem?) {}
}
