/*
 * Builds the SDK's Message from a server MessageBody, letting the host's extend handler change or
 * drop the body first, and merges a server ConversationInfoV2 into an existing Conversation. The
 * map and JSON helpers are the ones AttachmentUtils uses for an attachment's ext. convert also
 * runs AttachmentUtils extraction when autoMergeAttachment is on.
 */
package com.bytedance.im.core.internal.utils;

import com.bytedance.im.core.client.IExtendMsgHandler;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationSettingInfo;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.ConversationInfoV2;
import com.bytedance.im.core.proto.MessageBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns server messages into the SDK's model, and string maps into JSON and back.
 */
public final class ConvertUtils {
    private ConvertUtils() {
    }

    /**
     * The message a server body stands for, after the host's hackMessage; null when the host
     * drops it or it has no conversation.
     */
    public static Message convert(MessageBody body) {
        // With no bridge or no handler the body is used as it came.
        IExtendMsgHandler handler = IMClient.inst().getBridge() == null ? null : IMClient.inst().getBridge().getExtendMsgHandler();
        if (body != null && handler != null) {
            // A null from hackMessage drops the message: the handler is told, and convert then
            // returns null.
            MessageBody hacked = handler.hackMessage(body, 0);
            if (hacked == null) {
                handler.notifyMessageDropped(body);
            }
            body = hacked;
        }
        // A body without a conversation id gives no message.
        if (body == null || body.conversation_id == null) {
            return null;
        }
        Message message = new Message();
        // The client id is used when it is not empty, else the server id as text;
        // client_message_id "" with server id 42 gives uuid "42".
        message.setUuid(body.client_message_id != null && !body.client_message_id.isEmpty()
                ? body.client_message_id : String.valueOf(body.server_message_id));
        // Null numeric fields become 0.
        message.setMsgId(body.server_message_id == null ? 0 : body.server_message_id);
        message.setConversationId(body.conversation_id);
        message.setConversationShortId(body.conversation_short_id == null ? 0 : body.conversation_short_id);
        message.setConversationType(body.conversation_type == null ? 0 : body.conversation_type);
        message.setIndex(body.index_in_conversation == null ? 0 : body.index_in_conversation);
        message.setCreatedAt(body.create_time == null ? 0 : body.create_time);
        message.setMsgType(body.message_type == null ? 0 : body.message_type);
        message.setSender(body.sender == null ? 0 : body.sender);
        message.setContent(body.content);
        message.setExt(body.ext);
        // isSelf chooses MSG_STATUS_SUCCESS for own messages and MSG_STATUS_RECEIVED for the rest.
        message.setMsgStatus(message.isSelf() ? Message.MSG_STATUS_SUCCESS : Message.MSG_STATUS_RECEIVED);
        // Rebuilds the attachments from the content's "__files" object.
        if (IMClient.inst().getOptions().autoMergeAttachment) {
            message = AttachmentUtils.extractAttachmentFromContent(message);
        }
        return message;
    }

    /**
     * Takes the server's info of a conversation into the model: ids, type, core info and the
     * user's settings.
     */
    public static void apply(ConversationInfoV2 info, Conversation conversation) {
        // Only fields the server sent overwrite; the conversation keeps its old ids and type
        // otherwise.
        if (info.conversation_short_id != null) {
            conversation.setConversationShortId(info.conversation_short_id);
        }
        if (info.conversation_type != null) {
            conversation.setConversationType(info.conversation_type);
        }
        if (info.conversation_core_info != null) {
            // The core info is replaced by a new object each time, with the ext copied into a new
            // map.
            com.bytedance.im.core.model.ConversationCoreInfo coreInfo = new com.bytedance.im.core.model.ConversationCoreInfo();
            coreInfo.setConversationId(conversation.getConversationId());
            coreInfo.setExt(new HashMap<>(info.conversation_core_info.ext));
            conversation.setCoreInfo(coreInfo);
        }
        // Existing settings are reused, and mute and stickTop change only when setting info came.
        ConversationSettingInfo settingInfo = conversation.getSettingInfo() != null ? conversation.getSettingInfo() : new ConversationSettingInfo();
        if (info.conversation_setting_info != null) {
            // Only 1 means true; mute 2 or null gives false.
            settingInfo.setMute(Integer.valueOf(1).equals(info.conversation_setting_info.mute));
            settingInfo.setStickTop(Integer.valueOf(1).equals(info.conversation_setting_info.stick_top));
        }
        conversation.setSettingInfo(settingInfo);
    }

    /**
     * A null map gives an empty object; an entry whose put fails is logged and skipped.
     */
    public static JSONObject convertMapToJSON(Map<String, String> map) {
        JSONObject json = new JSONObject();
        if (map == null) {
            return json;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                IMLog.e("convertMapToJSON", e);
            }
        }
        return json;
    }

    /**
     * A null object gives an empty map; values are read with optString, so non-string values
     * become their string form.
     */
    public static Map<String, String> convertJSONToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
