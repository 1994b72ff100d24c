/*
 * Builds chat messages from call state and hands them to MessageModel.sendMessage. Every sender
 * except sendChannelCardMsg first resolves the conversation id through ConversationListModel. Each
 * of those returns quietly when the id is null or unknown, so in that case no listener is ever
 * called. Call-status payloads are RtcMessage objects serialized to JSON with GsonUtil.GSON, and
 * an RtcChatInfo is first copied into an RtcMessage by convert. System messages carry plain text
 * instead.
 */
package com.bytedance.im.rtc.protocol;

import android.util.Log;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.MessageModel;
import com.bytedance.im.core.proto.MessageType;
import com.bytedance.im.rtc.protocol.model.RtcChatInfo;
import com.bytedance.im.rtc.protocol.model.RtcMessage;

public class RtcMsgHelper {
    /**
     * Sends the given text as a system message in the conversation; the listener hears only what
     * MessageModel reports for that send.
     */
    public static void sendStartMultiCallSysMsg(String conversationId, String text, IRequestListener<Message>
            listener) {
        if (conversationId == null) {
            return;
        }
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        if (conversation == null) {
            return;
        }
        Message message = new Message.Builder().conversation(conversation).msgType(MessageType
                .MESSAGE_TYPE_SYSTEM.getValue()).content(text).build();
        MessageModel.sendMessage(message, listener);

    }

    public static void sendRtcMsg(String conversationId,RtcChatInfo info, IRequestListener<Message>
            listener) {
        // Converts first, so the payload holds only the fields that convert copies.
        sendRtcMsg(conversationId,convert(info),listener);
    }


    public static void sendRtcMsg(String conversationId,RtcChatInfo info){
        sendRtcMsg(conversationId, info, null);
    }

    public static void sendRtcMsg(String conversationId, RtcMessage rtcMessage) {
        sendRtcMsg(conversationId, rtcMessage, null);
    }

    public static void sendRtcMsg(String conversationId,RtcMessage rtcMessage, IRequestListener<Message>
            listener) {
        if (conversationId == null) {
            return;
        }
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        if (conversation == null) {
            return;
        }
        // The message type marks the content as a single-chat call-status command; the content is
        // the JSON of rtcMessage.
        Message message = new Message.Builder().conversation(conversation).msgType(MessageType
                .MESSAGE_TYPE_VOIP_SINGLE_CHAT_STATUS_COMMAND.getValue()).content(GsonUtil.GSON.toJson
                (rtcMessage)).build();
        MessageModel.sendMessage(message, listener);
    }

    /**
     * Copies nine call fields from RtcChatInfo one by one; commandType is not set here, and a null
     * info gives null.
     */
    public static RtcMessage convert(RtcChatInfo info) {
        if (info == null) {
            return null;
        }
        RtcMessage rtcMessage = new RtcMessage();
        rtcMessage.channelId = info.channelId;
        rtcMessage.deviceId = info.deviceId;
        rtcMessage.userId = info.userId;
        rtcMessage.status = info.status;
        rtcMessage.voipType = info.voipType;
        rtcMessage.conversationShortId = info.conversationShortId;
        rtcMessage.callerId = info.callerId;
        rtcMessage.chatDuration = info.chatDuration;
        rtcMessage.endReason = info.endReason;
        return rtcMessage;
    }


    /**
     * Unlike the other senders, this takes the Conversation itself, so no lookup by id happens and
     * only a null conversation stops the send.
     */
    public static void sendChannelCardMsg(Conversation conversation,IRequestListener<Message> listener) {
        if(conversation == null){
            return;
        }
        RtcMessage rtcMessage = new RtcMessage();
        // The payload carries just this command type and the conversation short id, and is sent as
        // a VOIP card command.
        rtcMessage.commandType = 1;
        rtcMessage.conversationShortId = conversation.getConversationShortId();
        Message message = new Message.Builder().conversation(conversation).msgType(MessageType
                .MESSAGE_TYPE_VOIP_CARD_COMMAND.getValue()).content(GsonUtil.GSON.toJson(rtcMessage)).build();
        MessageModel.sendMessage(message, listener);
    }

    public static void sendMultiCallEndSysMsg(String conversationId, RtcChatInfo info, String text) {
        // Logs the caller's stack trace at error level on every call, before any check runs.
        Log.e("imczy", "sendMultiCallEndSysMsg", new Exception());
        if (conversationId == null) {
            return;
        }
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        if (conversation == null) {
            return;
        }
        Message message = new Message.Builder().conversation(conversation).msgType(MessageType
                .MESSAGE_TYPE_SYSTEM.getValue()).content(text).build();
        // info is dereferenced only after the conversation is found, so a null info throws
        // NullPointerException here and not earlier. The message uuid is set to the call's channel
        // id.
        message.setUuid(info.channelId);
        // Sent without a listener, so the caller learns nothing of success or failure.
        MessageModel.sendMessage(message);
    }
}
