/*
 * Sends a server delete for one stranger message and, on success, hands that same message back to
 * the callback. The message travels as the request's first parameter and is read back from
 * getParams()[0] in handleResponse. The local database is not changed here.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.DeleteStrangerMessageRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

public class DeleteStrangerMessageHandler extends IMBaseHandler<Message> {
    public DeleteStrangerMessageHandler() {
        super(IMCMD.DELETE_STRANGER_MESSAGE.getValue());
    }
    public DeleteStrangerMessageHandler(Callback2<Message> callback) {
        super(IMCMD.DELETE_STRANGER_MESSAGE.getValue(), callback);
    }
    @Override
    public void handleResponse(RequestItem requestItem, Runnable nextAction) {
        if (requestItem.isSuccess()) {
            // The message comes back through the request parameters, because this class keeps no
            // field for it.
            callbackResult((Message)requestItem.getParams()[0]);
        } else {
            callbackError(requestItem);
        }
    }

    @Override
    public boolean forceHttp() {
        // Answers true to forceHttp for every request this handler sends.
        return true;
    }

    @Override
    public boolean isSuccess(RequestItem requestItem) {
        return true;
    }

    /**
     * The message must be non-null; its short conversation id and server message id make up the
     * body.
     */
    public void delete(int inboxType, Message message) {
        DeleteStrangerMessageRequestBody body = new DeleteStrangerMessageRequestBody.Builder().
                conversation_short_id(message.getConversationShortId()).
                server_message_id(message.getMsgId()).build();
        RequestBody requestBody = new RequestBody.Builder().
                delete_stranger_message_body(body).build();
        sendRequest(inboxType, requestBody, null, message);
    }
}
