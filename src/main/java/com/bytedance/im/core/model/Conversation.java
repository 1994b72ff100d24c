/*
 * Holds the state of one conversation as plain fields with getters and setters: ids, type, message
 * indexes, read index, unread count, last message, core and setting info, draft, and local ext.
 * isMute and isStickTop read through to the setting info and return false when none is set. The
 * local ext map is the only object field that is never null, because it starts empty and its
 * setter replaces null with an empty map. The other object fields stay null until a setter fills
 * them.
 */
package com.bytedance.im.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A conversation as the user sees it: its ids and type, the last message, how far the user has
 * read, unread figures, the shared core info, the user's settings, draft and local ext.
 */
public class Conversation {
    private String conversationId;
    private long conversationShortId;
    private int conversationType;
    private int inboxType;
    private long updatedTime;
    /**
     * MessageModel's addMessage and sendMessage give a message whose index is 0 or less this value
     * plus one, so a conversation with lastMessageIndex 41 gets a new message at index 42.
     */
    private long lastMessageIndex;
    private long lastMessageOrderIndex;
    private long readIndex;
    private long unreadCount;
    private Message lastMessage;
    private ConversationCoreInfo coreInfo;
    private ConversationSettingInfo settingInfo;
    private String draftContent;
    private long draftTime;
    /**
     * Starts as an empty map, and only setLocalExt assigns it afterwards, so getLocalExt never
     * returns null.
     */
    private Map<String, String> localExt = new HashMap<>();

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

    public int getInboxType() {
        return inboxType;
    }

    public void setInboxType(int inboxType) {
        this.inboxType = inboxType;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public long getLastMessageIndex() {
        return lastMessageIndex;
    }

    public void setLastMessageIndex(long lastMessageIndex) {
        this.lastMessageIndex = lastMessageIndex;
    }

    public long getLastMessageOrderIndex() {
        return lastMessageOrderIndex;
    }

    public void setLastMessageOrderIndex(long lastMessageOrderIndex) {
        this.lastMessageOrderIndex = lastMessageOrderIndex;
    }

    public long getReadIndex() {
        return readIndex;
    }

    public void setReadIndex(long readIndex) {
        this.readIndex = readIndex;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public ConversationCoreInfo getCoreInfo() {
        return coreInfo;
    }

    public void setCoreInfo(ConversationCoreInfo coreInfo) {
        this.coreInfo = coreInfo;
    }

    public ConversationSettingInfo getSettingInfo() {
        return settingInfo;
    }

    public void setSettingInfo(ConversationSettingInfo settingInfo) {
        this.settingInfo = settingInfo;
    }

    /**
     * With no setting info attached, the conversation counts as not muted, so callers need no null
     * check.
     */
    public boolean isMute() {
        return settingInfo != null && settingInfo.isMute();
    }

    /**
     * Same null rule as isMute: with no setting info, the conversation is not stuck on top.
     */
    public boolean isStickTop() {
        return settingInfo != null && settingInfo.isStickTop();
    }

    public String getDraftContent() {
        return draftContent;
    }

    public void setDraftContent(String draftContent) {
        this.draftContent = draftContent;
    }

    public long getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }

    /**
     * Returns the live map, so a caller's put or remove changes this conversation's local ext
     * directly.
     */
    public Map<String, String> getLocalExt() {
        return localExt;
    }

    /**
     * Copies the given map, so later edits to the caller's map do not reach this conversation;
     * null leaves an empty map, so setLocalExt(null) followed by getLocalExt().size() gives 0.
     */
    public void setLocalExt(Map<String, String> localExt) {
        this.localExt = localExt == null ? new HashMap<>() : new HashMap<>(localExt);
    }
}
