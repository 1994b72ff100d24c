package com.bytedance.im.core.model;

import java.util.Map;

/**
 * The shared info of a conversation: name, description, icon, owner and the business ext.
 */
public class ConversationCoreInfo {
    private String conversationId;
    private String name;
    private String desc;
    private String icon;
    private long owner;
    private Map<String, String> ext;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public long getOwner() {
        return owner;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }
}
