/*
 * Turns server-side stranger conversation and message protos into local Conversation and Message
 * models, and decides whether an existing single chat counts as a stranger chat from its core-info
 * mode. The conversation converter calls the message converter on the proto's last message, then
 * copies the proto's ext into the conversation's local ext. The stranger check splits the
 * conversation id and compares its uid fields with the current user's uid. All methods are static
 * and share no state.
 */
package com.bytedance.im.core.stranger;

import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.IMEnum;
import com.bytedance.im.core.internal.utils.AttachmentUtils;
import com.bytedance.im.core.internal.utils.CommonUtil;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationModel;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.StrangerConversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StrangerUtil {
    /**
     * Builds a two-member single chat whose members are the current user and the peer uid taken
     * from the conversation id, and marks it as a stranger conversation.
     */
    public static Conversation convertStrangerConversation(int inbox, StrangerConversation strangerConv) {
        if (strangerConv == null) {
            return null;
        }

        Conversation conv = new Conversation();
        conv.setConversationId(strangerConv.conversation_id);
        conv.setConversationShortId(strangerConv.conversation_short_id != null ? strangerConv.conversation_short_id : 0);
        conv.setConversationType(IMEnum.ConversationType.SINGLE_CHAT);
        conv.setMemberCount(2);
        List<Long> memberIds = new ArrayList<>();
        memberIds.add(IMClient.inst().getBridge().getUid());
        memberIds.add(ConversationModel.getUidFromConversationId(strangerConv.conversation_id));
        conv.setMemberIds(memberIds);
        conv.setIsMember(true);
        conv.setInboxType(inbox);

        // The converted last message supplies the conversation's last index, order index, max
        // index v2 and updated time.
        Message lastMsg = convertStrangerMessage(strangerConv.last_message);
        conv.setLastMessage(lastMsg);
        conv.setLastMessageIndex(lastMsg.getIndex());
        conv.setLastMessageOrderIndex(lastMsg.getOrderIndex());
        conv.setMaxIndexV2(lastMsg.getIndexInConversationV2());
        if (strangerConv.badge_count != null) {
            conv.setBadgeCount(strangerConv.badge_count);
        }
        if (strangerConv.unread != null) {
            conv.setUnreadCount(strangerConv.unread.intValue());
        }
        conv.setUpdatedTime(lastMsg.getCreatedAt());
        conv.setHasMore(true);
        conv.setStranger(true);
        // 单聊
        conv.setSingleChatMembers(ConvertUtils.convert(strangerConv.conversation_id, strangerConv.participants));
        // Runs last, so that ext entries are merged into the local ext of the fully built
        // conversation.
        updateConversationWithExt(conv, strangerConv);

        return conv;
    }

    /**
     * A null list yields null rather than an empty list. Null elements convert to null and are
     * dropped, so the result can be shorter than the input while keeping its order.
     */
    public static List<Conversation> convertStrangerConversation(int inbox, List<StrangerConversation> plist) {
        if (plist == null) {
            return null;
        }

        List<Conversation> clist = new ArrayList<>();
        for (StrangerConversation p : plist) {
            Conversation conv = convertStrangerConversation(inbox, p);
            if (conv != null) {
                clist.add(conv);
            }
        }

        return clist;
    }

    public static Message convertStrangerMessage(MessageBody pm) {
        if (pm == null) {
            return null;
        }

        // The uuid comes from the "s:client_message_id" ext entry when it is present and
        // non-empty, and is otherwise the empty string.
        String uuid = "";
        if (pm.ext != null && pm.ext.containsKey("s:client_message_id")
                && !TextUtils.isEmpty(pm.ext.get("s:client_message_id"))) {
            uuid = pm.ext.get("s:client_message_id");
        }
        Message msg = new Message();
        msg.setUuid(uuid);
        msg.setMsgId(pm.server_message_id != null ? pm.server_message_id : 0);
        msg.setSecSender(pm.sec_sender);
        msg.setSender(pm.sender != null ? pm.sender : 0);
        msg.setCreatedAt(pm.create_time != null ? pm.create_time : 0);
        msg.setMsgType(pm.message_type != null ? pm.message_type : 0);
        msg.setConversationId(pm.conversation_id);
        msg.setConversationShortId(pm.conversation_short_id != null ? pm.conversation_short_id : 0);
        msg.setConversationType(pm.conversation_type != null ? pm.conversation_type : 0);
        msg.setContent(pm.content);
        // The extraction returns a message object that replaces msg, so every setter below acts on
        // the returned object.
        if (IMClient.inst().getOptions().autoMergeAttachment) {
            msg = AttachmentUtils.extractAttachmentFromContent(msg);
        }
        msg.setDeleted(0);
        msg.setMsgStatus(5);
        msg.setIndex(pm.index_in_conversation != null ? pm.index_in_conversation : 0);
        msg.setOrderIndex(pm.order_in_conversation != null ? pm.order_in_conversation : 0);
        msg.setIndexInConversationV2(pm.index_in_conversation_v2 != null ? pm.index_in_conversation_v2 : 0);
        msg.setSvrStatus(pm.status != null ? pm.status : 0);
        msg.updatePropertyFromServer(pm);
        msg.setVersion(pm.version != null ? pm.version : 0);
        msg.setExt(pm.ext);
        msg.setReadStatus(1);   //转换为陌生人消息默认为已读状态
        msg.setSenderInfo(ConvertUtils.convert(pm.user_profile));

        return msg;
    }

    /**
     * A null conversation or message makes this a no-op. Unlike the full conversion, it leaves the
     * order index and max index v2 untouched.
     */
    public static void updateConversationWithLastMsg(Conversation conversation, Message msg) {
        if (conversation == null || msg == null) {
            return;
        }

        conversation.setLastMessage(msg);
        conversation.setLastMessageIndex(msg.getIndex());
        conversation.setUpdatedTime(msg.getCreatedAt());
    }

    /**
     * Each proto ext entry is written into the map returned by getLocalExt, and a key already
     * present there is overwritten by the proto's value.
     */
    public static void updateConversationWithExt(Conversation conv, StrangerConversation pConv) {
        Map<String, String> old = conv.getLocalExt();
        for (Map.Entry<String, String> entry : pConv.ext.entrySet()) {
            old.put(entry.getKey(), entry.getValue());
        }
    }

    //陌生人模式通过mode判断是否为陌生人
    public static void updateStrangerByMode(Conversation conv) {
        // Only a single chat with a non-empty id and core info is checked. A negative mode leaves
        // the current stranger flag as it is.
        if (conv == null || TextUtils.isEmpty(conv.getConversationId())
                || conv.getConversationType() != IMEnum.ConversationType.SINGLE_CHAT || conv.getCoreInfo() == null) {
            return;
        }
        int mode = conv.getCoreInfo().getMode();
        if (mode < 0) {
            return;
        }
        boolean isStranger = checkStrangerByMode(conv.getConversationId(), mode);
        conv.setStranger(isStranger);
    }

    /**
     * The id must split on ":" into exactly four parts, and parts 2 and 3 are read as two uids.
     * For example, with id "a:b:10:20" and self uid 20, mode 1 gives true, mode 2 gives false and
     * mode 3 gives true. Any other mode gives false.
     */
    private static boolean checkStrangerByMode(String conversationId, int mode) {
        String[] split = conversationId.split(":");
        if (split.length != 4) {
            return false;
        }
        long user1 = CommonUtil.getLong(split[2]);
        long user2 = CommonUtil.getLong(split[3]);
        long currentUid = CommonUtil.getSelfUid();
        if (mode == 1) {
            return currentUid == user2;
        }
        if (mode == 2) {
            return currentUid == user1;
        }
        if (mode == 3) {
            return currentUid == user2 || currentUid == user1;
        }
        return false;
    }
}
