/*
 * Forwards every IMessageObserver callback to one delegate observer supplied at construction. Each
 * of the thirteen overrides calls the same method on the delegate with the same arguments in the
 * same order. None adds logic, filtering or thread switching of its own, so the delegate sees
 * exactly the events this object receives, on the same thread.
 */
package com.bytedance.ttim;

import com.bytedance.im.core.model.IMessageObserver;
import com.bytedance.im.core.model.LocalPropertyItem;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.ModifyMsgPropertyMsg;
import com.bytedance.im.core.model.ReceiveMsgExtra;
import com.bytedance.im.core.model.SendMsgMetrics;

import java.util.List;
import java.util.Map;

public class MessageObserverWrapper implements IMessageObserver {

    /**
     * Set once by the constructor and never reassigned; every callback reads it.
     */
    private final IMessageObserver messageObserver;

    /**
     * No null check is made, so a null delegate is accepted here and only fails with a
     * NullPointerException when the first callback arrives.
     */
    public  MessageObserverWrapper(IMessageObserver messageObserver) {
        this.messageObserver = messageObserver;
    }

    @Override
    public void onSendMessage(int code, Message message, SendMsgMetrics metrics) {
        this.messageObserver.onSendMessage(code, message, metrics);
    }

    @Override
    public void onSendMessageAsyncResp(Message message, boolean sendSuccess) {
        this.messageObserver.onSendMessageAsyncResp(message, sendSuccess);
    }

    @Override
    public void onAddMessage(int code, Message message) {
        this.messageObserver.onAddMessage(code, message);
    }

    @Override
    public void onGetMessage(List<Message> messageList, int code, ReceiveMsgExtra extra) {
        this.messageObserver.onGetMessage(messageList, code, extra);
    }

    @Override
    public void onDelMessage(Message message) {
        this.messageObserver.onDelMessage(message);
    }

    @Override
    public void onQueryMessage(List<Message> messages, int cmd, String extra) {
        this.messageObserver.onQueryMessage(messages, cmd, extra);
    }

    @Override
    public void onLoadOlder(List<Message> messages, boolean hasMore) {
        this.messageObserver.onLoadOlder(messages, hasMore);
    }

    @Override
    public void onLoadNewer(List<Message> messages, boolean hasMore) {
        this.messageObserver.onLoadNewer(messages, hasMore);
    }

    @Override
    public void onUpdateMessage(List<Message> messageList) {
        this.messageObserver.onUpdateMessage(messageList);
    }

    @Override
    public void onRecallMessage(Message message) {
        this.messageObserver.onRecallMessage(message);
    }

    /**
     * The parameter is spelled conversionId rather than conversationId as in MessageObserver, but
     * the value is passed on unchanged.
     */
    @Override
    public void onClearMessage(String conversionId, boolean isDelServer) {
        this.messageObserver.onClearMessage(conversionId, isDelServer);
    }

    @Override
    public void onSendModifyPropertyMsg(int code, ModifyMsgPropertyMsg modifyMsgPropertyMsg) {
        this.messageObserver.onSendModifyPropertyMsg(code, modifyMsgPropertyMsg);
    }

    /**
     * Both property maps reach the delegate as the same references, so any change the delegate
     * makes to them is visible to whoever invoked this callback.
     */
    @Override
    public void onGetModifyPropertyMsg(Message message, Map<String, List<LocalPropertyItem>> added, Map<String, List<LocalPropertyItem>> deleted) {
        this.messageObserver.onGetModifyPropertyMsg(message, added, deleted);
    }
}
