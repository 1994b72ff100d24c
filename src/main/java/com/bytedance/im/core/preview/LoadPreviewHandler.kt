/*
 * Requests one page of messages from a conversation through the previewer command. The page is
 * positioned by an anchor index, a direction and a limit. A successful response body goes to the
 * listener unchanged, and any other outcome goes to callbackError.
 */
package com.bytedance.im.core.preview

import com.bytedance.im.core.client.callback.IRequestListener
import com.bytedance.im.core.internal.link.handler.IMBaseHandler
import com.bytedance.im.core.internal.queue.RequestItem
import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.MessageDirection
import com.bytedance.im.core.proto.PreviewOperationStatus
import com.bytedance.im.core.proto.PreviewerMessagesInConversationRequestBody
import com.bytedance.im.core.proto.PreviewerMessagesInConversationResponseBody
import com.bytedance.im.core.proto.RequestBody

internal class LoadPreviewHandler(listener: IRequestListener<PreviewerMessagesInConversationResponseBody>) :
    IMBaseHandler<PreviewerMessagesInConversationResponseBody>(IMCMD.PREVIEWER_GET_MESSAGES_BY_CONVERSATION.value, listener) {
    lateinit var requestBody: PreviewerMessagesInConversationRequestBody

    override fun handleResponse(item: RequestItem?, doneCall: Runnable?) {
        if (isSuccess(item)) {
            val result: PreviewerMessagesInConversationResponseBody =
                item?.response?.body?.previewer_messages_in_conversation_body!!
            callbackResult(result)
        } else callbackError(item)
    }

    /**
     * The inbox defaults to 0 and is passed straight to sendRequest along with the built body.
     */
    public fun loadMsg(conId: String, conShortId: Long, conType: Int, direction: MessageDirection, anchor_index: Long, limit: Int, inbox: Int = 0) {
        val body = PreviewerMessagesInConversationRequestBody.Builder().anchor_index(anchor_index).direction(direction)
            .conversation_id(conId).conversation_short_id(conShortId).conversation_type(conType).limit(limit).build()
        sendRequest(RequestBody.Builder().previewer_messages_in_conversation_body(body).build(), inbox)
    }

    /**
     * A response counts as success only when the body exists and its status equals
     * PREVIEW_OP_SUCCEED. A null status fails.
     */
    override fun isSuccess(item: RequestItem?): Boolean {
        if (item != null && item.isSuccess) {
            if (item.response?.body?.previewer_messages_in_conversation_body != null) {
                val status: Int? = item.response?.body?.previewer_messages_in_conversation_body?.status
                return null != status && status == PreviewOperationStatus.PREVIEW_OP_SUCCEED.value
            }
        }
        return false
    }

    /**
     * Always sent over HTTP.
     */
    override fun forceHttp(): Boolean = true
}
