package com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue

/**
 * 播放策略注册器
 *
 */
interface PlayStrategyRegistry {

    /**
     * 增加播放策略
     */
    fun addStrategy(strategy: PlayStrategy)

    /**
     * 移除播放策略
     */
    fun removeStrategy(strategy: PlayStrategy)
}
