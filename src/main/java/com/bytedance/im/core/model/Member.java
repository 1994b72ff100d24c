package com.bytedance.im.core.model;

/**
 * A participant of a conversation.
 */
public class Member {
    private String conversationId;
    private long uid;
    private int role;
    private String alias;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
