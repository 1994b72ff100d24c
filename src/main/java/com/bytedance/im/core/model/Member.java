/*
 * Holds a participant's conversation id and uid; there are getters only.
 */
package com.bytedance.im.core.model;

/**
 * A participant of a conversation.
 */
public class Member {
    private String conversationId;
    private long uid;

    public String getConversationId() {
        return conversationId;
    }

    public long getUid() {
        return uid;
    }
}
