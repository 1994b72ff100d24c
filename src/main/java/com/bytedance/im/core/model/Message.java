package com.bytedance.im.core.model;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.proto.ReferenceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One message of a conversation. uuid is the client's id, given when the message is built;
 * msgId is the server's, given when the send is answered. index orders the messages of a
 * conversation.
 */
public class Message implements Comparable<Message> {
    // As the plugins read them: 0 and 1 are good (MessagePlugin.getMessageStatus), 3 failed
    // (ImageMessageSender), 5 a message taken from the server (StrangerUtil).
    public static final int MSG_STATUS_SENDING = 0;
    public static final int MSG_STATUS_SUCCESS = 1;
    public static final int MSG_STATUS_FAIL = 3;
    public static final int MSG_STATUS_RECEIVED = 5;
    public static final String KEY_MENTIONED_USERS = "s:mentioned_users";

    private String uuid;
    private long msgId;
    private String conversationId;
    private long conversationShortId;
    private int conversationType;
    private int msgType;
    private String content;
    private long sender;
    private long createdAt;
    private long index;
    private int msgStatus;
    private boolean deleted;
    private boolean recalled;
    private Map<String, String> ext = new HashMap<>();
    private Map<String, String> localExt = new HashMap<>();
    private List<Attachment> attachments;
    private ReferenceInfo refMsg;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getConversationShortId() {
        return conversationShortId;
    }

    public void setConversationShortId(long conversationShortId) {
        this.conversationShortId = conversationShortId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSender() {
        return sender;
    }

    public void setSender(long sender) {
        this.sender = sender;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isRecalled() {
        return recalled;
    }

    public void setRecalled(boolean recalled) {
        this.recalled = recalled;
    }

    public boolean isSelf() {
        return IMClient.inst().getBridge() != null && sender == IMClient.inst().getBridge().getUid();
    }

    public Map<String, String> getExt() {
        return ext;
    }

    /**
     * A null map clears the ext.
     */
    public void setExt(Map<String, String> ext) {
        this.ext = ext == null ? new HashMap<>() : new HashMap<>(ext);
    }

    /**
     * Adds the given entries to the ext, replacing keys that are already there.
     */
    public void putExt(Map<String, String> map) {
        if (map != null) {
            ext.putAll(map);
        }
    }

    public Map<String, String> getLocalExt() {
        return localExt;
    }

    public void setLocalExt(Map<String, String> localExt) {
        this.localExt = localExt == null ? new HashMap<>() : new HashMap<>(localExt);
    }

    /**
     * Adds the given entries to the local ext, which stays on this device.
     */
    public void putLocalExt(Map<String, String> map) {
        if (map != null) {
            localExt.putAll(map);
        }
    }

    /**
     * The users the message mentions: the comma-separated ids in its ext "s:mentioned_users"
     * (0 stands for everyone).
     */
    public List<Long> getMentionIds() {
        List<Long> ids = new ArrayList<>();
        String users = ext.get(KEY_MENTIONED_USERS);
        if (users != null) {
            for (String uid : users.split(",")) {
                try {
                    ids.add(Long.parseLong(uid.trim()));
                } catch (NumberFormatException ignored) {
                    // not a user id
                }
            }
        }
        return ids;
    }

    /**
     * Whether the message mentions the signed-in user, by id or as everyone.
     */
    public boolean isMention() {
        List<Long> ids = getMentionIds();
        return ids.contains(0L) || (IMClient.inst().getBridge() != null && ids.contains(IMClient.inst().getBridge().getUid()));
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public ReferenceInfo getRefMsg() {
        return refMsg;
    }

    public void setRefMsg(ReferenceInfo refMsg) {
        this.refMsg = refMsg;
    }

    /**
     * Conversation order: by index, then by creation time.
     */
    @Override
    public int compareTo(Message other) {
        int byIndex = Long.compare(index, other.index);
        return byIndex != 0 ? byIndex : Long.compare(createdAt, other.createdAt);
    }

    /**
     * Builds a new outgoing message of the signed-in user, with a fresh uuid.
     */
    public static class Builder {
        private Conversation conversation;
        private int msgType;
        private String content;

        public Builder conversation(Conversation conversation) {
            this.conversation = conversation;
            return this;
        }

        public Builder msgType(int msgType) {
            this.msgType = msgType;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Message build() {
            Message message = new Message();
            message.uuid = UUID.randomUUID().toString();
            message.conversationId = conversation.getConversationId();
            message.conversationShortId = conversation.getConversationShortId();
            message.conversationType = conversation.getConversationType();
            message.msgType = msgType;
            message.content = content;
            message.sender = IMClient.inst().getBridge() == null ? 0 : IMClient.inst().getBridge().getUid();
            message.createdAt = System.currentTimeMillis();
            message.msgStatus = MSG_STATUS_SENDING;
            return message;
        }
    }
}
