/*
 * Marks a message as recalled. The server is asked first when the message may be recalled; when
 * MessageUtils.isMsgEnableRecall rejects it, the message is marked locally with no request at all.
 * recall passes the Message as the request parameter, and handleResponse reads it back before
 * calling handleRecall. handleRecall then runs a Task that writes recall flags into the message
 * ext, drops its mention records and stores the message. The task callback finally reports to the
 * caller and to observers.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMMentionDao;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.MessageUtils;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationManager;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RecallMessageRequestBody;
import com.bytedance.im.core.proto.RequestBody;

import java.util.List;
import java.util.Map;

public final class RecallMsgHandler extends IMBaseHandler<Message> {

    RecallMsgHandler() {
        super(IMCMD.RECALL_MESSAGE.getValue());
    }

    RecallMsgHandler(Callback2<Message> callback) {
        super(IMCMD.RECALL_MESSAGE.getValue(), callback);
    }

    @Override
    public void handleResponse(RequestItem item, Runnable callback) {
        // params[0] is the Message that recall handed to sendRequest.
        Message msg = ((Message) item.getParams()[0]);
        if (item.isSuccess() && isSuccess(item)) {
            handleRecall(msg);
        } else {
            callbackError(item);
        }
    }

    @Override
    public boolean isSuccess(RequestItem item) {
        return true;
    }

    public void recall(Message msg) {
        // Messages that cannot be recalled skip the server and go straight to the local update and
        // callbacks.
        if (!MessageUtils.isMsgEnableRecall(msg)) {
            handleRecall(msg);
            return;
        }
        Conversation conversation = ConversationManager.getInstance().getConversation(msg.getConversationId());
        // Without a local conversation there is no short id, type or inbox type to build the
        // request, so the error is reported and nothing is sent.
        if (conversation == null) {
            callbackError(IMError.from(RequestItem.buildError(-1017)));
            return;
        }
        RecallMessageRequestBody recallMessage = new RecallMessageRequestBody.Builder()
                .conversation_id(msg.getConversationId())
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .server_message_id(msg.getMsgId())
                .build();
        RequestBody body = new RequestBody.Builder().recall_message_body(recallMessage).build();
        // msg travels as the request parameter so handleResponse can recover it.
        sendRequest(conversation.getInboxType(), body, null, msg);
    }

    private void handleRecall(final Message msg) {
        Task.execute(new ITaskRunnable<Boolean>() {
            @Override
            public Boolean onRun() {
                // The ext map from getExt is changed and written back with putExt. s:is_recalled
                // becomes "true" and s:recall_role becomes the current member's role as a decimal
                // string, e.g. role 1 gives "1".
                Map<String, String> msgExt = msg.getExt();
                msgExt.put("s:is_recalled", "true");
                //recall role
                Conversation conversation = ConversationManager.getInstance().getConversation(msg.getConversationId());
                if (conversation != null && conversation.getMember() != null) {
                    msgExt.put("s:recall_role", String.valueOf(conversation.getMember().getRole()));
                }
                msg.putExt(msgExt);

                // Mention rows are deleted only for messages with mention ids. The conversation is
                // reloaded from the database and pushed to ConversationManager only when that
                // delete returns true.
                List<Long> mentionIds = msg.getMentionIds();
                if (mentionIds != null && !mentionIds.isEmpty()) {
                    if (IMMentionDao.delete(msg.getUuid())) {
                        ConversationManager.getInstance().updateConversation(IMConversationDao.getConversation(msg.getConversationId()), 2);
                    }
                }
                // The task result is whether the message row was updated. The callback reports the
                // message to the caller and observers only then, and otherwise sends an error item
                // built from -3001.
                return IMMsgDao.updateMessage(msg);
            }
        }, new ITaskCallback<Boolean>() {
            @Override
            public void onCallback(Boolean result) {
                if (result) {
                    callbackResult(msg);
                    ObserverUtils.inst().onRecallMessage(msg);
                }  else {
                    RequestItem item = RequestItem.buildError(-3001);
                    callbackError(item);
                }
            }
        });
    }
}
