/*
 * Carries a conversation id and an ext map, set and read through plain accessors.
 */
package com.bytedance.im.core.model;

import java.util.Map;

/**
 * The shared info of a conversation; here its business ext.
 */
public class ConversationCoreInfo {
    private String conversationId;
    private Map<String, String> ext;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    /**
     * Stores the map reference as given, without a copy, and null stays null, unlike
     * Conversation's local ext.
     */
    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }
}
