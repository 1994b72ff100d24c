package com.bytedance.im.core.model.fts;

/**
 * One full-text search entry: what it points at (1 conversation, 2 message, 3 member) and the
 * text it is found by.
 */
public class FTSEntity {
    private int type;
    private String messageUuid;
    private String conversationId;
    private String userId;
    private String searchContent;

    public void setType(int type) {
        this.type = type;
    }

    public void setMessageUuid(String messageUuid) {
        this.messageUuid = messageUuid;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
