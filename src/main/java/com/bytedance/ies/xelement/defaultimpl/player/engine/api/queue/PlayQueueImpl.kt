/*
 * Queue holding only currentItem, or no items when it is null; the list is built once on first
 * read and the same list is returned after.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue

class PlayQueueImpl(private val currentItem: PlayItem?) : PlayQueue {
    override var index: Int = 0

    override val items: List<PlayItem>
        get() = buildItems()

    override val id: String
        get() = currentItem?.id ?: ""

    private fun buildItems(): List<PlayItem> {
        return itemsLazy.value
    }

    private val itemsLazy = lazy {
        currentItem?.let {
            arrayListOf(it)
        } ?: emptyList()
    }
}
