package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;

/**
 * Gets one conversation's info from the server, stores it and adds it to the conversation list;
 * the listener gets the conversation.
 */
public class GetConversationInfoHandler {
    private final IRequestListener<Conversation> listener;

    public GetConversationInfoHandler(IRequestListener<Conversation> listener) {
        this.listener = listener;
    }

    /**
     * inboxType and updateTime are not used by this server; notify is kept for callers.
     */
    public void get(int inboxType, String conversationId, long conversationShortId, int conversationType,
                    long updateTime, boolean notify) {
        ConversationListModel.inst().fetchConversationInfo(conversationId, conversationShortId, conversationType, listener);
    }
}
