/*
 * Keeps a paged preview of one conversation's messages, sorted by index, and pushes changes to
 * PreviewObserver listeners. loadMessages sends a request through PreviewMessagesHandler. It
 * merges the returned page into msgList, sorts the list newest first and takes maxIndex from its
 * head. Once a NEWER load reports nothing further, onNewMessage merges a pushed message whose
 * previous index equals maxIndex; otherwise it reloads forward from maxIndex. The companion routes
 * ext changes to a manager by conversation id and registers the notify interceptor.
 */
package com.bytedance.im.core.preview

import com.bytedance.im.core.client.listener.Callback2
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter
import com.bytedance.im.core.internal.utils.ConvertUtils
import com.bytedance.im.core.internal.utils.IMLog
import com.bytedance.im.core.internal.utils.MessageSortedList
import com.bytedance.im.core.internal.utils.MessageUtils
import com.bytedance.im.core.model.IMError
import com.bytedance.im.core.model.Message
import com.bytedance.im.core.model.MessagePageData
import com.bytedance.im.core.proto.IndexSkipRange
import com.bytedance.im.core.proto.MessageBody
import com.bytedance.im.core.proto.MessageDirection
import com.bytedance.im.core.proto.NewMessageNotify
import com.bytedance.im.core.proto.PreviewerMessagesInConversationResponseBody
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

internal class ConvPreviewManager {

    private lateinit var conversationId: String
    private var conversationShortId: Long = 0L
    private var conversationType = 0
    /**
     * Highest index in msgList, re-read from its head after each merge; it is the anchor for gap
     * reloads and is checked against each pushed message's previous index.
     */
    private var maxIndex: Long = 0
    private lateinit var msgList: MessageSortedList
    private lateinit var listeners: ArrayList<PreviewObserver>
    /**
     * Set once a NEWER load returns has_more other than true; until then onNewMessage drops pushed
     * messages.
     */
    private var upToNewest = false
    private var pageSize = 0
    /**
     * Allows one load in flight; a second call while set fails at once with code -1 and sends no
     * request.
     */
    private var loading = false


    fun getConversationShortId(): Long {
        return conversationShortId
    }

    fun setMaxIndex(maxIndex: Long) {
        this.maxIndex = maxIndex
    }

    /**
     * A success goes only to the given listener, while a failure reaches both the listener and
     * every observer.
     */
    fun loadMessages(direction: MessageDirection,
                     anchorIndex: Long,
                     limit: Int,
                     listener: Callback2<MessagePageData>, indexSkipList: List<IndexSkipRange>? = null) {
        if (loading) {
            listener.onFailure(IMError.newBuilder().code(-1).message("is loading now").build())
            return
        }
        loading = true
        val handler = PreviewMessagesHandler(object : Callback2<PreviewerMessagesInConversationResponseBody> {

            override fun onSuccess(responseBody: PreviewerMessagesInConversationResponseBody) {
                // Cleared before merging, so code run from listener.onSuccess can start another
                // load.
                loading = false
                handleLoadedBody(responseBody)
            }

            private fun handleLoadedBody(responseBody: PreviewerMessagesInConversationResponseBody) {
                val list = buildMessages(responseBody.messages) ?: emptyList()

                // OLDER pages go through addList, NEWER pages through appendList, and any other
                // direction replaces the whole list.
                when (direction.value) {
                    MessageDirection.OLDER.value -> {
                        msgList.addList(list)
                    }
                    MessageDirection.NEWER.value -> {
                        msgList.appendList(list)
                    }
                    else -> {
                        msgList.clear()
                        msgList.addList(list)
                    }
                }



                //保证排序
                if (msgList.size > 1) {
                    // Descending by index, so first() is the newest message.
                    Collections.sort(msgList, MessageIndexComparator())
                }
                if (!msgList.isEmpty()) {
                    val m = msgList.first()
                    setMaxIndex(m.index)
                }
                val maxIndex = maxIndex
                // minIndex covers only this page: with msgList holding 1 to 9 and a NEWER page of
                // 10 to 12, maxIndex becomes 12 and minIndex 10; an empty page gives -1.
                val minIndex = list.minByOrNull { it.index }?.index ?: -1
                val pageData = MessagePageData(list, maxIndex, minIndex, getConversationShortId(), "${getConversationShortId()}")
                pageData.hasMore = responseBody.has_more ?: false
                IMLog.i("ConvPreviewManager loadMsg responseBody.has_more " + responseBody.has_more + ",dirt " + direction)
                if (direction.value == MessageDirection.NEWER.value && responseBody.has_more != true) {
                    upToNewest = true
                }
                listener.onSuccess(pageData)
            }

            override fun onFailure(error: IMError) {
                loading = false
                listener.onFailure(error)
                notifyError(error)
            }


        })
        handler.sendPreviewRequest(conversationId, conversationShortId, conversationType, direction, anchorIndex, limit, 0, indexSkipList)

    }

    fun notifyPageLoaded(pageData: MessagePageData) {
        for (listener in listeners) {
            listener.onPageLoaded(pageData)
        }
    }

    fun notifyError(error: IMError) {
        for (listener in listeners) {
            listener.onError(error)
        }
    }

    /**
     * Finds the loaded message whose msgId equals serverMsgId; if none is loaded, observers get
     * null for both message and old ext. The cached ext goes out as the old value and is not
     * replaced here.
     */
    fun notifyMessageExtChanged(serverMsgId: Long, newExt: Map<String, String>?) {
        val target = msgList.find {
            it.msgId == serverMsgId
        }
        for (listener in listeners) {
            listener.onMessageExtChanged(target, target?.ext, newExt)
        }
    }

    fun onNewMessage(notify: NewMessageNotify) {
        if (!upToNewest) {
            IMLog.e("onReceiveMsg no isUpToNewest")
            return
        }
        // Gap case: with maxIndex 20 and previous_msg_index_in_conv 22, the messages in between
        // are missing, so the page after 20 is fetched and sent to observers in place of this
        // message.
        if (notify.previous_msg_index_in_conv != maxIndex) {
            IMLog.e("onReceiveMsg not continue = " + notify.previous_msg_index_in_conv + " maxIndex =" + maxIndex)
            loadMessages(MessageDirection.NEWER, maxIndex, pageSize, object : Callback2<MessagePageData> {

                override fun onSuccess(result: MessagePageData) {
                    notifyPageLoaded(result)
                }

                override fun onFailure(error: IMError?) {

                }

            })
            return
        } else {
            IMLog.e("onReceiveMsg not continue  = " + notify.previous_msg_index_in_conv)
            // Contiguous case: a previous index of 20 matches maxIndex 20, so the message is
            // merged and maxIndex is read again from the head of msgList.
            val list = buildMessages(
                    listOf(notify.message))
            msgList.addList(list)
            maxIndex = msgList.first().index
        }
        // Observers get a one-message page whose minIndex is that message's index_in_conversation.
        val list = buildMessages(
                listOf(notify.message))
        val maxIndex = maxIndex
        val minIndex = notify.message.index_in_conversation
        val pageData = MessagePageData(list, maxIndex, minIndex, conversationShortId, conversationId)
        notifyPageLoaded(pageData)
    }

    /**
     * Drops bodies that MessageUtils.isMsgEnable rejects and takes the client id from the ext
     * entry when present; null input gives an empty list.
     */
    private fun buildMessages(messages: List<MessageBody>?): List<Message> {
        val resList = ArrayList<Message>()
        if (messages == null) {
            return resList
        }
        for (msg in messages) {
            if (!MessageUtils.isMsgEnable(msg)) {
                continue
            }
            val ext = msg.ext
            var clientMsgId: String? = null

            if (ext != null && ext.containsKey("s:client_message_id")) {
                clientMsgId = ext.get("s:client_message_id")
            }
            val message = ConvertUtils.convert(clientMsgId, null, msg, false, true)
            resList.add(message)
        }
        return resList
    }

    companion object {
        /**
         * Maps a conversation id to the manager that dispatchMessage notifies.
         */
        private val needNotifyCidSet = ConcurrentHashMap<String?, ConvPreviewManager>()

        init {
            // Runs once, when the class is initialized, so the interceptor is registered before
            // any instance exists.
            IMHandlerCenter.addFitHandlerIntercept(PreviewNotifyInterceptor)
        }

        // Tells the preview of the given conversation that a message's ext has changed.
        @JvmStatic
        fun dispatchMessage(conversationId: String, messageBody: MessageBody) {
            // Does nothing for an id with no manager. The ext entry parsed as a Long wins; if it
            // is missing or not numeric, server_message_id is used, and if both are absent the !!
            // throws NullPointerException.
            val convPreviewManager = needNotifyCidSet[conversationId]
            if (convPreviewManager != null) {
                val ext = messageBody.ext
                var serverMsgId = ext?.get("s:server_message_id")?.toLongOrNull()
                if (serverMsgId == null) {
                    serverMsgId = messageBody.server_message_id
                }
                convPreviewManager.notifyMessageExtChanged(serverMsgId!!, ext)
            }
        }
    }
}
