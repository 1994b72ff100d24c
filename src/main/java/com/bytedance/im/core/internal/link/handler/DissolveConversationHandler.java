/*
 * Dissolves a conversation on the server, then updates local storage and the ConversationManager
 * cache. dissolve() looks up the cached conversation and drops it from WaitChecker. It then sends
 * the request with conversationId and deleteLocal as parameters, which handleResponse reads back
 * in that order. On success a Task either deletes the row or marks it dissolved, and the callback
 * sets the cached status, removes or refreshes the conversation, and reports. A metric is logged
 * on every path through handleResponse.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.link.WaitChecker;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.metric.MetricLogger;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationManager;
import com.bytedance.im.core.proto.DissolveConversationRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

public final class DissolveConversationHandler extends IMBaseHandler<String> {

    /**
     * Package-private, so only classes in this package can create it.
     */
    DissolveConversationHandler(Callback2<String> callback) {
        super(IMCMD.DISSOLVE_CONVERSATION.getValue(), callback);
    }

    @Override
    public void handleResponse(RequestItem option, final Runnable nextAction) {
        final String conversationId = (String) option.getParams()[0];
        final boolean deleteLocal = (boolean) option.getParams()[1];
        // Since isSuccess returns true, only option.isSuccess() can send control into this branch.
        if (!option.isSuccess() || !isSuccess(option)) {
            callbackError(option);
            nextAction.run();
            MetricLogger.create(option, false).addParam("conversation_id", conversationId).report();
            return;
        }
        Task.execute(new ITaskRunnable<Boolean>() {
            @Override
            public Boolean onRun() {
                // deleteLocal removes the row entirely; otherwise the database marks the
                // conversation as dissolved.
                if (deleteLocal) {
                    return IMConversationDao.deleteConversation(conversationId);
                }
                return IMConversationDao.dissolveConversation(conversationId);
            }
        }, new ITaskCallback<Boolean>() {
            @Override
            public void onCallback(Boolean success) {
                if (success) {
                    Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
                    if (conversation != null) {
                        // Status 1 is set on the cached object before either removing or
                        // refreshing it.
                        conversation.setStatus(1);
                        if (deleteLocal) {
                            ConversationManager.getInstance().removeConversation(conversation);
                        }
                        ConversationManager.getInstance().refreshConversation(conversation);
                    }
                    callbackResult(conversationId);
                } else {
                    callbackError(RequestItem.buildError(-3001));
                }

                // Reported with the database outcome, so a server success followed by a failed
                // local write still logs false.
                MetricLogger.create(option, success).addParam("conversation_id", conversationId).report();
            }
        });
    }

    void dissolve(String conversationId, boolean deleteLocal) {
        Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
        // Only conversations already in ConversationManager can be dissolved; otherwise error
        // -1017 is reported and nothing is sent.
        if (conversation == null) {
            callbackError(RequestItem.buildError(-1017));
            return;
        }
        WaitChecker.removeWaitConversation(conversation.getInboxType(), conversationId);
        DissolveConversationRequestBody chatRequestBody = new DissolveConversationRequestBody.Builder()
                .conversation_id(conversationId)
                .conversation_short_id(conversation.getConversationShortId())
                .conversation_type(conversation.getConversationType())
                .build();
        RequestBody requestBody = new RequestBody.Builder()
                .dissolve_conversation_body(chatRequestBody).build();
        // The parameter order here must match the reads of getParams()[0] and [1] in
        // handleResponse.
        sendRequest(conversation.getInboxType(), requestBody, null, conversationId, deleteLocal);
    }

    @Override
    public boolean isSuccess(RequestItem requestItem) {
        return true;
    }
}
