/*
 * Fans out play-queue events by registering PlayQueueListener instances and, being a
 * PlayQueueListener itself, turning each callback it receives into a dispatch on its
 * ListenerDispatcher. That dispatch repeats the same call with the same argument on the registered
 * listeners.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.PlayerBase
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayItem
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayMode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayQueue
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayQueueListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayQueueListenerRegistry
import com.bytedance.ies.xelement.defaultimpl.player.engine.impl.reflect.ListenerDispatcher

/**
 * 管理 [PlayQueueListener] 观察者，将方法调用分发给已添加的 [PlayQueueListener] 实现类，达到观察者的目的
 *
 * 可以添加多个观察者
 */
internal class ScanViewHelper : PlayerBase, PlayQueueListener, PlayQueueListenerRegistry {
    /**
     * Created lazily, on the first call to any method of this class that touches it.
     */
    private val listeners by lazy { ListenerDispatcher<PlayQueueListener>() }

    override fun addListener(listener: PlayQueueListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: PlayQueueListener) {
        listeners.remove(listener)
    }

    override fun clear() {
        listeners.clear()
    }

    /**
     * Each callback returns whatever dispatch returns; the lambda is the action applied to each
     * listener.
     */
    override fun onQueueChanged(playlist: PlayQueue?) =
        listeners.dispatch { it.onQueueChanged(playlist) }

    override fun onPlayModeChanged(playMode: PlayMode) =
        listeners.dispatch { it.onPlayModeChanged(playMode) }

    override fun onDataSourceChanged(dataSource: PlayItem?) =
        listeners.dispatch { it.onDataSourceChanged(dataSource) }
}
