/*
 * Callbacks for conversations being created, updated, deleted, dissolved, left, silenced or
 * queried, and for members being loaded, added, updated, removed or silenced.
 */
package com.bytedance.im.core.model;

import java.util.List;
import java.util.Map;

/**
 * Told of changes to the conversation list.
 */
public interface IConversationListObserver {
    void onCreateConversation(Conversation conversation);

    void onDeleteConversation(Conversation conversation);

    /**
     * The reason arrives as a bare int.
     */
    void onUpdateConversation(Conversation conversation, int reason);

    void onDissolveConversation(Conversation conversation);

    void onQueryConversation(Map<String, Conversation> conversationMap);

    void onLoadMember(String conversationId, List<Member> members);

    void onAddMembers(List<Member> members);

    /**
     * The silent type arrives as a bare int, together with the ids of the members it applies to.
     */
    void onSilentMember(String conversationId, int silentType, List<Long> memberIds);

    void onUpdateMembers(List<Member> members);

    void onRemoveMembers(List<Member> members);

    void onLeaveConversation(Conversation conversation);

    void onSilentConversation(String conversationId, int silentType);

    int getSortSeq();
}
