/*
 * Requests preview messages around an anchor index in one conversation and hands the response to a
 * Callback2. sendPreviewRequest builds the request body and sends it through the base handler.
 * handleResponse passes the preview body to callbackResult only when isSuccess accepts the item,
 * and otherwise calls callbackError. forceHttp always answers true for this command.
 */
package com.bytedance.im.core.preview

import com.bytedance.im.core.client.listener.Callback2
import com.bytedance.im.core.internal.link.handler.IMBaseHandler
import com.bytedance.im.core.internal.queue.RequestItem
import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.IndexSkipRange
import com.bytedance.im.core.proto.MessageDirection
import com.bytedance.im.core.proto.PreviewOperationStatus
import com.bytedance.im.core.proto.PreviewerMessagesInConversationRequestBody
import com.bytedance.im.core.proto.PreviewerMessagesInConversationResponseBody
import com.bytedance.im.core.proto.RequestBody

internal class PreviewMessagesHandler(listener: Callback2<PreviewerMessagesInConversationResponseBody>) :
        IMBaseHandler<PreviewerMessagesInConversationResponseBody>(
                IMCMD.PREVIEWER_GET_MESSAGES_BY_CONVERSATION.value,
                listener
        ) {

    override fun handleResponse(item: RequestItem?, runnable: Runnable?) {
        if (isSuccess(item)) {
            // isSuccess has already required this body to be non-null.
            val value = item?.response?.body?.previewer_messages_in_conversation_body?: throw NullPointerException()
            callbackResult(value)
        } else {
            callbackError(item)
        }
    }

    fun sendPreviewRequest(
            conversationId: String, conversationShortId: Long, conversationType: Int,
            direction: MessageDirection, anchorIndex: Long, limit: Int,
            retryCount: Int = 0, skipIndexRanges: List<IndexSkipRange>? = null
    ) {
        val body: PreviewerMessagesInConversationRequestBody = PreviewerMessagesInConversationRequestBody.Builder()
                .anchor_index(anchorIndex)
                .direction(direction)
                .conversation_id(conversationId)
                .conversation_short_id(conversationShortId)
                .conversation_type(conversationType)
                .limit(limit).run {
                    // index_skip_ranges is set only when ranges are given; both branches return
                    // the builder, so the chain goes on to build().
                    if (skipIndexRanges != null)
                        return@run index_skip_ranges(skipIndexRanges)
                    return@run this
                }
                .build()
        sendRequest(RequestBody.Builder().previewer_messages_in_conversation_body(body).build(), retryCount)
    }

    /**
     * Success needs three things: a successful item, a preview body in its response, and a status
     * equal to PREVIEW_OP_SUCCEED. A missing body counts as failure.
     */
    override fun isSuccess(item: RequestItem?): Boolean {
        if (item != null && item.isSuccess) {
            val response = item.response
            val body = response?.body
            val preBody = body?.previewer_messages_in_conversation_body
            if (preBody == null){
                return false
            }
            return preBody.status == PreviewOperationStatus.PREVIEW_OP_SUCCEED.value
        }
        return false
    }

    override fun forceHttp():Boolean {
        return true
    }
}
