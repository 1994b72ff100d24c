/*
 * Wraps ItemContainer so that each listed operation holds this instance's monitor while it runs.
 */
package com.bytedance.android.gaia.collection

import com.bytedance.common.utility.collection.ItemContainer

// Every operation of the container is synchronized on this instance.
class SynchronizedCollection<E> : ItemContainer<E>() {
    @Synchronized
    override fun contains(item: E): Boolean {
        return super.contains(item)
    }

    @Synchronized
    override fun clear() {
        super.clear()
    }

    @Synchronized
    override fun isEmpty(): Boolean {
        return super.isEmpty()
    }

    @Synchronized
    override fun add(item: E) {
        super.add(item)
    }

    @Synchronized
    override fun remove(item: E) {
        super.remove(item)
    }

    /**
     * The lock is held only while the iterator is created, not during the caller's later
     * traversal, so a caller that iterates while other threads add or remove items must
     * synchronize on this collection itself.
     */
    @Synchronized
    override fun iterator(): kotlin.collections.Iterator<E> {
        return super.iterator()
    }

    @Synchronized
    override fun size(): Int {
        return super.size()
    }
}
