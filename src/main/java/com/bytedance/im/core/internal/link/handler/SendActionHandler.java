/*
 * Sends a UserActionMessage into its conversation as a user-action message whose content is the
 * message serialized to JSON with Gson. send validates the message, looks up the conversation for
 * its id, short id, type, ticket and inbox type, and sends with a null request callback. Once
 * handleResponse is reached, the handler reports true.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationManager;
import com.bytedance.im.core.model.UserActionMessage;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageType;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SendMessageRequestBody;

@Deprecated
public class SendActionHandler extends IMBaseHandler<Boolean> {

    public SendActionHandler() {
        super(IMCMD.SEND_MESSAGE.getValue());
    }

    public SendActionHandler(Callback2<Boolean> callback) {
        super(IMCMD.SEND_MESSAGE.getValue(), callback);
    }

    @Override
    public boolean isSuccess(RequestItem item) {
        return true;
    }

    @Override
    public void handleResponse(RequestItem item, Runnable callback) {
        // The queue's Runnable runs before the caller's callback gets its result.
        if (callback != null) {
            callback.run();
        }
        callbackResult(true);
    }

    public void send(UserActionMessage msg) {
        // A null or invalid message and a JSON serialization failure both report -1015, while an
        // unknown conversation reports -1017. In each case nothing is sent.
        if (msg == null || !msg.isValid()) {
            callbackError(RequestItem.buildError(-1015));
            return;
        }
        Conversation conversation = ConversationManager.getInstance().getConversation(msg.getConversationId());
        if (conversation == null) {
            callbackError(RequestItem.buildError(-1017));
            return;
        }

        String content = null;

        try {
            content = GsonUtil.GSON.toJson(msg);
        } catch (Exception e) {
            callbackError(RequestItem.buildError(-1015));
            return;
        }

        // content holds the whole message as JSON and message_type marks it as a user action; the
        // conversation's ticket is sent with it.
        SendMessageRequestBody sendMessage = new SendMessageRequestBody.Builder()
                .conversation_id(conversation.getConversationId())
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .content(content)
                .message_type(MessageType.MESSAGE_TYPE_USER_ACTION.getValue())
                .ticket(conversation.getTicket())
                .build();
        RequestBody body = new RequestBody.Builder().send_message_body(sendMessage).build();
        sendRequest(conversation.getInboxType(), body, null);
    }
}
