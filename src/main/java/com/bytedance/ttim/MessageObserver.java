/*
 * Implements IMessageObserver with an empty body for each of its thirteen callbacks (sending,
 * receiving, loading, updating, recalling, deleting, clearing and property changes), so every
 * event delivered here is ignored.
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

/**
 * Holds no state, so it can stand wherever an IMessageObserver is required without any callback
 * having an effect; a subclass can override just the callbacks it needs.
 */
public class MessageObserver implements IMessageObserver {

    @Override
    public void onAddMessage(int code, Message message) {

    }

    @Override
    public void onClearMessage(String conversationId, boolean isDelServer) {

    }

    @Override
    public void onDelMessage(Message message) {

    }

    @Override
    public void onGetMessage(List<Message> messageList, int code, ReceiveMsgExtra extra) {

    }

    @Override
    public void onGetModifyPropertyMsg(Message message, Map<String, List<LocalPropertyItem>> added, Map<String, List<LocalPropertyItem>> deleted) {

    }

    @Override
    public void onLoadNewer(List<Message> messages, boolean hasMore) {

    }

    @Override
    public void onLoadOlder(List<Message> messages, boolean hasMore) {

    }

    @Override
    public void onQueryMessage(List<Message> messages, int cmd, String extra) {

    }

    @Override
    public void onRecallMessage(Message message) {

    }

    /**
     * The result code, message and metrics are discarded; nothing here reads them.
     */
    @Override
    public void onSendMessage(int result, Message message, SendMsgMetrics metrics) {

    }

    @Override
    public void onSendMessageAsyncResp(Message message, boolean sendSuccess) {

    }

    @Override
    public void onSendModifyPropertyMsg(int code, ModifyMsgPropertyMsg propertyMsg) {

    }

    @Override
    public void onUpdateMessage(List<Message> messageList) {

    }

}
