/*
 * Issues per-conversation message indexes and order indexes that keep rising even when a
 * conversation's stored last value lags behind numbers already handed out. Two in-memory maps
 * keyed by conversation id remember the last number issued. nextIndex and nextOrderIndex take the
 * larger of the cached and stored values and add one. fixOrderIndexForPai raises the order-index
 * entry to an incoming message's value and, when the entry grows, persists it to the conversation
 * KV store, which nextOrderIndex reads back when its cache is behind.
 */
package com.bytedance.im.core.internal

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.im.core.internal.db.IMConversationKvDao
import com.bytedance.im.core.model.Conversation
import com.bytedance.im.core.model.Message
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max

object InternalBridge : IBridge {
    private val orderIndexMapDelegate: Lazy<ConcurrentHashMap<String, Long>> = lazy {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37534)
        if (result.isSupported) {
            return@lazy (result.result as ConcurrentHashMap<String, Long>)
        }
        ConcurrentHashMap<String, Long>()
    }

    private val orderIndexMap: ConcurrentHashMap<String, Long>
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37537)
            return if (result.isSupported) result.result as ConcurrentHashMap<String, Long> else orderIndexMapDelegate.value
        }

    private val indexMapDelegate: Lazy<ConcurrentHashMap<String, Long>> = lazy {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37533)
        if (result.isSupported) {
            return@lazy (result.result as ConcurrentHashMap<String, Long>)
        }
        ConcurrentHashMap<String, Long>()
    }

    private val indexMap: ConcurrentHashMap<String, Long>
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37535)
            return if (result.isSupported) result.result as ConcurrentHashMap<String, Long> else indexMapDelegate.value
        }

    fun fixOrderIndexForPai(cid: String, orderIndex: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(cid, orderIndex), this, changeQuickRedirect, false, 37540).isSupported) {
            return
        }
        // A missing entry counts as 0. For example, old 5 with orderIndex 8 gives 8 and a KV
        // write, while orderIndex 3 keeps 5 and skips the write.
        val old = orderIndexMap[cid] ?: 0L
        val newIndex = max(orderIndex, old)
        if (newIndex != old) {
            // 更新会话数据库对应字段
            IMConversationKvDao.insertOrUpdate(cid, "optional_order_index", newIndex.toString())
        }
        orderIndexMap[cid] = newIndex
    }

    override fun nextOrderIndex(conversation: Conversation): Long {
        val result = PatchProxy.proxy(arrayOf<Any>(conversation), this, changeQuickRedirect, false, 37539)
        if (result.isSupported) {
            return (result.result as Long)
        }
        // A null or empty id gives no cache key, so the result is lastMessageOrderIndex + 1 and
        // nothing is stored.
        val cid: String = conversation.conversationId ?: return conversation.lastMessageOrderIndex + 1
        if (cid.isEmpty()) {
            return conversation.lastMessageOrderIndex + 1
        }
        var orderIndex: Long = this.orderIndexMap[cid] ?: 0
        var newIndex: Long
        // The KV value is read only when the cache is behind. With no cache entry, last 10 and a
        // stored "15", the result is 16. A cached 12 with last 10 gives 13 without reading the KV
        // store. A missing or non-numeric stored value counts as 0.
        if (orderIndex < conversation.lastMessageOrderIndex) {
            val orderIndexStr: String? = IMConversationKvDao.get(cid, "optional_order_index")
            // 先从会话KV中读取已保存的可选orderIndex
            orderIndex = orderIndexStr?.toLongOrNull() ?: 0
            newIndex = max(conversation.lastMessageOrderIndex, orderIndex)
        } else {
            newIndex = orderIndex
        }

        newIndex += 1
        this.orderIndexMap[cid] = newIndex
        return newIndex
    }

    override fun nextIndex(conversation: Conversation): Long {
        val result = PatchProxy.proxy(arrayOf<Any>(conversation), this, changeQuickRedirect, false, 37536)
        if (result.isSupported) {
            return (result.result as Long)
        }
        val cid: String = conversation.conversationId ?: return conversation.lastMessageIndex + 1
        if (cid.isEmpty()) {
            return conversation.lastMessageIndex + 1
        }
        val old: Long = this.indexMap[cid] ?: 0
        // This is the same climb without any persisted value. With cache 0 and last 4 the result
        // is 5, and a second call with last still 4 gives 6.
        val newIndex = if (old < conversation.lastMessageIndex) {
            conversation.lastMessageIndex
        } else {
            old
        } + 1
        this.indexMap[cid] = newIndex
        return newIndex
    }

    override fun fixOrderIndexForPai(msg: Message) {
        if (PatchProxy.proxy(arrayOf<Any>(msg), this, changeQuickRedirect, false, 37538).isSupported) {
            return
        }

        // Messages without a conversation id leave both the map and the KV store untouched.
        msg.conversationId?.let {
            fixOrderIndexForPai(it, msg.orderIndex)
        }
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
