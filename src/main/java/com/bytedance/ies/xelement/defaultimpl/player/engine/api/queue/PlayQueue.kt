package com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue

/**
 * 播放队列, 包括
 *   - 播放队列项 [items]
 *   - 播放队列游标 [index]
 */
interface PlayQueue {

    /** 播放队列唯一标识 */
    val id: String

    /**
     * index is the cursor into this list; nothing here keeps it within the list's bounds.
     */
    val items: List<PlayItem>

    /** 播放队列游标 */
    var index: Int
}
