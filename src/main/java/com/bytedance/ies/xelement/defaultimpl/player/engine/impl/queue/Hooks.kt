package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayItem
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayMode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayQueue
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayQueueListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayQueueNavigator
import com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue.navigator.PlayQueueNavigatorFactory

/**
 * 处理 [PlayQueue] 的所有管理相关逻辑，并包含 [PlayMode] 相关方法
 */
internal class Hooks(private val mListener: PlayQueueListener) {

    // PlayItems
    private var playQueue: PlayQueue? = null
        private set

    // PlayMode 对应的 Navigator 提供跳转相关
    private var playMode = defaultPlayMode
    private var navigator: PlayQueueNavigator? = defaultNavigator

    /**
     * 设置新的 [PlayQueue]，用于覆盖现有的 [playQueue]
     *
     *
     * 会关联到新的 [PlayItem]
     *
     * @param queue [PlayQueue] 队列
     */
    fun setPlayQueue(queue: PlayQueue?) {
        // onQueueChanged fires before the queue's index is rewritten by setCurrentItem, and before
        // onDataSourceChanged.
        playQueue = queue
        mListener.onQueueChanged(queue)
        // An index outside items gives a null item, which setCurrentItem then turns into index -1
        // unless some item has a null id.
        val currentItem = queue?.let {
            queue.items?.getOrNull(it.index)
        }
        setCurrentItem(currentItem)
    }

    /**
     * 设置 [PlayMode] 并切换对应的 [navigator]
     *
     * @param playMode [PlayMode] 播放模式
     */
    fun setPlayMode(playMode: PlayMode) {
        this.playMode = playMode
        // A new navigator is created even when the mode is unchanged; listeners are told only
        // after it is in place.
        navigator = PlayQueueNavigatorFactory.create(this.playMode)
        mListener.onPlayModeChanged(playMode)
    }

    /**
     * 将给定的 [PlayItem] 设置为当前数据源
     *
     * @param item [PlayItem] 播放项
     */
    fun setCurrentItem(item: PlayItem?) {
        // Without a queue, nothing is rewritten, but listeners are still told of the item.
        playQueue?.apply {
            // The first item with a matching id wins. No match, or null items, gives -1.
            index = items?.indexOfFirst {
                it.id == item?.id
            } ?: -1
        }
        mListener.onDataSourceChanged(item)
    }

    /**
     * [navigator] 是否存在上一个 [PlayItem]
     */
    fun hasPrevious() = previousItem() != null

    /**
     * [navigator] 是否包含数据源
     */
    fun hasCurrent() = currentItem() != null

    /**
     * [navigator] 是否存在下一个 [PlayItem]
     */
    fun hasNext() = nextItem() != null

    /**
     * 获取添加到队列中的播放项信息
     */
    fun getPlayQueue() = playQueue

    /**
     * 获取当前的 [PlayMode] - 播放模式
     */
    fun getPlayMode() = playMode

    /**
     * 获取 [navigator] 的上一个 [PlayItem] 播放项
     */
    fun previousItem() = navigator?.resolvePrevious(playQueue)

    /**
     * 获取 [navigator] 的当前 [PlayItem] 播放项
     */
    fun currentItem() = navigator?.resolveCurrent(playQueue)

    /**
     * 获取 [navigator] 的下一个 [PlayItem] 播放项
     */
    fun nextItem() = navigator?.resolveNext(playQueue)


    /**
     * 重设 [playQueue] & [navigator]
     */
    fun reset() {
        // playMode is kept and a fresh navigator for it is created, so item lookups work again
        // once a new queue is set. Listeners are not notified.
        playQueue = null
        navigator = PlayQueueNavigatorFactory.create(playMode)
    }

    private companion object {

        private val defaultPlayMode = PlayMode.SEQUENCE
        /**
         * Created once in the companion, so every instance starts with this same navigator object.
         */
        private val defaultNavigator =
            PlayQueueNavigatorFactory.create(PlayMode.SEQUENCE)
    }
}
