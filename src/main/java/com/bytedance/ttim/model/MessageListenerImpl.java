package com.bytedance.ttim.model;

import com.bytedance.im.core.model.LocalPropertyItem;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.ModifyMsgPropertyMsg;
import com.bytedance.im.core.model.al;
import com.bytedance.im.core.model.as;
import com.bytedance.im.core.model.ay;
import com.bytedance.im.core.model.u;
import com.bytedance.ttim.ImChannelUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Forwards each callback to MessagePlugin under conversation.b(). Error codes are never checked,
 * so failed results are forwarded like successful ones.
 */
public class MessageListenerImpl implements u {

    private al conversation;

    /**
     * No null check here, so a null argument throws NullPointerException on every callback that
     * calls b().
     */
    public MessageListenerImpl(al conversation) {
        this.conversation = conversation;
    }

    @Override
    public void a(List<Message> list, int errCode, as extra) {
        ImChannelUtils.log("onGetMessage");
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.b(), list);
    }

    @Override
    public void a(int errCode, Message msg) {
        ImChannelUtils.log("onAddMessage");
        // Arrays.asList gives a fixed-size one-element list, even when msg is null.
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.b(), Arrays.asList(msg));
    }

    @Override
    public void a(int errCode, Message msg, ay context) {
        ImChannelUtils.log("onSendMessage");
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.b(), Arrays.asList(msg));
    }

    @Override
    public void a(Message msg) {
        MessagePlugin.getInstance().notifyMessagesDeleted(conversation.b(), Arrays.asList(msg));
        ImChannelUtils.log("onDelMessage");
    }

    @Override
    public void a(Message msg, boolean result) {
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.b(), Arrays.asList(msg));
    }

    @Override
    public void a(List<Message> list, int errCode, String uuid) {
        ImChannelUtils.log("onQueryMessage");
        // Query results go through notifyMessagesReset, while the get, load and update paths use
        // notifyMessagesUpdated.
        MessagePlugin.getInstance().notifyMessagesReset(conversation.b(), list);
    }

    @Override
    public void a(List<Message> list, Map<String, Map<String, String>> map, int errCode) {
        ImChannelUtils.log("onUpdateMessage");
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.b(), list);
    }

    @Override
    public void a(int code, ModifyMsgPropertyMsg body) {

    }

    @Override
    public void a(Message message, Map<String, List<LocalPropertyItem>> before, Map<String, List<LocalPropertyItem>> after) {
        // Passes an empty list, not the changed message, whatever before and after hold.
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.b(), new ArrayList<>());
    }

    @Override
    public void a(String conversationId, boolean exist) {
        // Uses the given conversationId, not the stored conversation, and resets to empty whether
        // or not exist is true.
        MessagePlugin.getInstance().notifyMessagesReset(conversationId, new ArrayList<>());
    }

    @Override
    public void b(List<Message> list, boolean hasMore) {
        ImChannelUtils.log("onLoadNewer");
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.b(), list);
    }

    @Override
    public void a(List<Message> list, boolean hasMore) {
        ImChannelUtils.log("onLoadOlder");
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.b(), list);
    }

    @Override
    public void b(Message message) {
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.b(), Arrays.asList(message));
    }

    @Override
    public void c(Message message) {
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.b(), Arrays.asList(message));
    }
}
