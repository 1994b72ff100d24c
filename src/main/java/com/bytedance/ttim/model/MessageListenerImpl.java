/*
 * Relays message events from the IM core to the MessagePlugin singleton, keyed by the id of the
 * MessageModel supplied at construction. Query results and clears go to notifyMessagesReset,
 * deletions go to notifyMessagesDeleted, and sends, loads, recalls and property changes go to
 * notifyMessagesUpdated. A single message is wrapped as a one-element list.
 */
package com.bytedance.ttim.model;

import com.bytedance.im.core.model.LocalPropertyItem;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.ModifyMsgPropertyMsg;
import com.bytedance.im.core.model.IMessageObserver;
import com.bytedance.im.core.model.MessageModel;
import com.bytedance.im.core.model.ReceiveMsgExtra;
import com.bytedance.im.core.model.SendMsgMetrics;
import com.bytedance.ttim.ImChannelUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Forwards each callback to MessagePlugin under conversation.getConversationId(). Error codes are never checked,
 * so failed results are forwarded like successful ones.
 */
public class MessageListenerImpl implements IMessageObserver {

    /**
     * Source of the conversation id for every callback except onClearMessage; assigned only in the
     * constructor.
     */
    private MessageModel conversation;

    /**
     * No null check here, so a null argument throws NullPointerException on every callback that
     * calls getConversationId().
     */
    public MessageListenerImpl(MessageModel conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onGetMessage(List<Message> list, int errCode, ReceiveMsgExtra extra) {
        ImChannelUtils.log("onGetMessage");
        // The core's list object is passed on as is, with no copy made here.
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.getConversationId(), list);
    }

    @Override
    public void onAddMessage(int errCode, Message msg) {
        ImChannelUtils.log("onAddMessage");
        // Arrays.asList wraps msg in a fixed-size one-element list; a null msg still gives a list
        // of size 1 holding null.
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.getConversationId(), Arrays.asList(msg));
    }

    @Override
    public void onSendMessage(int errCode, Message msg, SendMsgMetrics context) {
        ImChannelUtils.log("onSendMessage");
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.getConversationId(), Arrays.asList(msg));
    }

    @Override
    public void onDelMessage(Message msg) {
        // Unlike the other logging callbacks, this one notifies the plugin before logging, so an
        // exception from notifyMessagesDeleted skips the log line.
        MessagePlugin.getInstance().notifyMessagesDeleted(conversation.getConversationId(), Arrays.asList(msg));
        ImChannelUtils.log("onDelMessage");
    }

    @Override
    public void onSendMessageAsyncResp(Message msg, boolean result) {
        // result is not consulted, so a failed asynchronous send takes the same update path as a
        // successful one.
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.getConversationId(), Arrays.asList(msg));
    }

    @Override
    public void onQueryMessage(List<Message> list, int errCode, String uuid) {
        ImChannelUtils.log("onQueryMessage");
        // Only query results and clears use notifyMessagesReset; the other list callbacks use
        // notifyMessagesUpdated.
        MessagePlugin.getInstance().notifyMessagesReset(conversation.getConversationId(), list);
    }

    @Override
    public void onUpdateMessage(List<Message> list) {
        ImChannelUtils.log("onUpdateMessage");
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.getConversationId(), list);
    }

    /**
     * Left empty, so only onGetModifyPropertyMsg forwards property changes.
     */
    @Override
    public void onSendModifyPropertyMsg(int code, ModifyMsgPropertyMsg body) {

    }

    @Override
    public void onGetModifyPropertyMsg(Message message, Map<String, List<LocalPropertyItem>> before, Map<String, List<LocalPropertyItem>> after) {
        // Passes the changed message, whatever before and after hold.
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.getConversationId(), Arrays.asList(message));
    }

    @Override
    public void onClearMessage(String conversationId, boolean exist) {
        // Uses the conversationId argument rather than the stored model, and resets with a new
        // empty list whatever exist is.
        MessagePlugin.getInstance().notifyMessagesReset(conversationId, new ArrayList<>());
    }

    @Override
    public void onLoadNewer(List<Message> list, boolean hasMore) {
        ImChannelUtils.log("onLoadNewer");
        // hasMore is dropped, so the plugin cannot tell from this call whether more messages
        // remain.
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.getConversationId(), list);
    }

    @Override
    public void onLoadOlder(List<Message> list, boolean hasMore) {
        ImChannelUtils.log("onLoadOlder");
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.getConversationId(), list);
    }

    @Override
    public void onRecallMessage(Message message) {
        // A recall is forwarded as an update of the recalled message, not as a deletion.
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.getConversationId(), Arrays.asList(message));
    }

    public void c(Message message) {
        MessagePlugin.getInstance().notifyMessagesUpdated(conversation.getConversationId(), Arrays.asList(message));
    }
}
