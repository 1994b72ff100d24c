/*
 * Asks the server to delete a stranger conversation, identified only by its short id and inbox
 * type, and reports true to the callback on success or the failed request item otherwise. No local
 * data is touched here.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.proto.DeleteStrangerConversationRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

public class DeleteStrangerConversationHandler extends IMBaseHandler<Boolean> {
    public DeleteStrangerConversationHandler(Callback2<Boolean> callback) {
        super(IMCMD.DELETE_STRANGER_CONVERSATION.getValue(), callback);
    }
    @Override
    public void handleResponse(RequestItem requestItem, Runnable nextAction) {
        // Because isSuccess returns true, requestItem.isSuccess() alone decides the result.
        if (requestItem.isSuccess()) {
            callbackResult(true);
        } else {
            callbackError(requestItem);
        }
    }

    @Override
    public boolean forceHttp() {
        return true;
    }

    @Override
    public boolean isSuccess(RequestItem requestItem) {
        return true;
    }

    /**
     * Builds a body holding only the short conversation id and sends it to the given inbox.
     */
    public void delete(int inboxType, long conversationShortId) {
        DeleteStrangerConversationRequestBody body = new DeleteStrangerConversationRequestBody.Builder().
                conversation_short_id(conversationShortId).build();
        RequestBody requestBody = new RequestBody.Builder().
                delete_stranger_conversation_body(body).build();
        sendRequest(inboxType, requestBody, null);
    }
}
