/*
 * Flattens RtcChatInfo and RtcMessage objects into new string-keyed HashMaps. Both static methods
 * return null for null input and otherwise build a fresh map on each call. Enum-like fields status
 * and voipType are stored through getValue(), and all other fields are put in as they are. Keys
 * follow the field names, except that conId and con_id both become "conversationId", so the two
 * maps share that key.
 */
package com.bytedance.ttim.rtc;

import com.bytedance.im.rtc.protocol.model.RtcChatInfo;
import com.bytedance.im.rtc.protocol.model.RtcMessage;

import java.util.HashMap;
import java.util.Map;

public class ConvertUtil {

    public ConvertUtil() {
    }

    /**
     * HashMap accepts null values, so a null field still appears as an entry with a null value
     * rather than being left out.
     */
    public static Map<String, Object> convertRtcChatInfoToMap(RtcChatInfo rtcChatInfo) {
        if (rtcChatInfo == null) {
            return null;
        }
        Map<String, Object> rtcChatInfoMap = new HashMap<>();
        rtcChatInfoMap.put("userId", rtcChatInfo.userId);
        rtcChatInfoMap.put("deviceId", rtcChatInfo.deviceId);
        rtcChatInfoMap.put("channelId", rtcChatInfo.channelId);
        rtcChatInfoMap.put("token", rtcChatInfo.token);
        // Requires status and voipType to be non-null, because getValue() is called on them
        // directly.
        rtcChatInfoMap.put("status", rtcChatInfo.status.getValue());
        rtcChatInfoMap.put("callerId", rtcChatInfo.callerId);
        rtcChatInfoMap.put("createdTime", rtcChatInfo.createdTime);
        rtcChatInfoMap.put("updatedTime", rtcChatInfo.updatedTime);
        rtcChatInfoMap.put("conversationShortId", rtcChatInfo.conversationShortId);
        rtcChatInfoMap.put("conversationId", rtcChatInfo.conId);
        rtcChatInfoMap.put("voipType", rtcChatInfo.voipType.getValue());
        rtcChatInfoMap.put("serverMsgId", rtcChatInfo.serverMsgId);
        rtcChatInfoMap.put("notifiedCalleeIds", rtcChatInfo.notifiedCalleeIds);
        rtcChatInfoMap.put("chatDuration", rtcChatInfo.chatDuration);
        rtcChatInfoMap.put("endReason", rtcChatInfo.endReason);
        rtcChatInfoMap.put("channelUsers", rtcChatInfo.channelUsers);
        rtcChatInfoMap.put("callees", rtcChatInfo.callees);
        rtcChatInfoMap.put("mode", rtcChatInfo.mode);
        return rtcChatInfoMap;
    }

    /**
     * Shares keys such as userId, channelId, status, voipType and conversationId with the
     * chat-info map, and adds message-only keys such as commandType, refChannelId and notice.
     */
    public static Map<String, Object> convertRtcMessageToMap(RtcMessage msg) {
        if (msg == null) {
            return null;
        }
        Map<String, Object> messageMap = new HashMap<>();
        messageMap.put("commandType", msg.commandType);
        messageMap.put("channelId", msg.channelId);
        messageMap.put("deviceId", msg.deviceId);
        messageMap.put("userId", msg.userId);
        // Same precondition as the chat-info map: status and voipType must be non-null before
        // getValue() is called.
        messageMap.put("status", msg.status.getValue());
        messageMap.put("voipType", msg.voipType.getValue());
        messageMap.put("conversationShortId", msg.conversationShortId);
        messageMap.put("conversationId", msg.con_id);
        messageMap.put("callerId", msg.callerId);
        messageMap.put("chatDuration", msg.chatDuration);
        messageMap.put("refChannelId", msg.refChannelId);
        messageMap.put("mode", msg.mode);
        messageMap.put("channelUsers", msg.channelUsers);
        messageMap.put("callees", msg.callees);
        messageMap.put("notice", msg.notice);
        messageMap.put("endReason", msg.endReason);
        return messageMap;
    }
}
