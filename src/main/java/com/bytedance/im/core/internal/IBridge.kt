/*
 * Defines how the next message index and order index of a conversation are chosen. Each default
 * adds one to the conversation's last stored value, but first lets PatchProxy supply the answer.
 */
package com.bytedance.im.core.internal

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.im.core.model.Conversation
import com.bytedance.im.core.model.Message

interface IBridge {

    fun nextOrderIndex(conversation: Conversation): Long {
        val result = PatchProxy.proxy(arrayOf<Any>(this, conversation), null, changeQuickRedirect, true, 37523)
        if (result.isSupported) {
            return (result.result as Long)
        }
        // With no proxy result, a conversation whose lastMessageOrderIndex is 41 gets 42. Nothing
        // is remembered here, so repeated calls return the same number until that field changes.
        return conversation.lastMessageOrderIndex + 1
    }

    fun nextIndex(conversation: Conversation): Long {
        val result = PatchProxy.proxy(arrayOf<Any>(this, conversation), null, changeQuickRedirect, true, 37525)
        if (result.isSupported) {
            return (result.result as Long)
        }
        return conversation.lastMessageIndex + 1
    }

    fun fixOrderIndexForPai(msg: Message) {
        if (PatchProxy.proxy(arrayOf<Any>(this, msg), null, changeQuickRedirect, true, 37524).isSupported) {
            return
        }
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
