package com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.PlayDataSource
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.PlayerBase

/**
 * 播放队列控制器, 用于控制播放队列
 */
interface PlayQueueController : PlayerBase {

    /** 播放队列 */
    var playQueue: PlayQueue

    /** 播放模式 */
    var playMode: PlayMode

    /** 播放状态 */
    val isPlaying: Boolean

    /** 准备状态 */
    val isPrepared: Boolean

    /** 播放结束状态 */
    val isCompleted: Boolean

    /** 当前播放源 */
    val currentDataSource: PlayItem?

    /** 下一个播放源 */
    val nextDataSource: PlayItem?

    /** 上一个播放源 */
    val previousDataSource: PlayItem?

    /**
     * 设置当前播放源
     */
    fun setCurrentDataSource(dataSource: PlayItem, listener: PlayDataSource? = null)
}
