/*
 * Listener contract for conversation events: a conversation being added, updated, deleted, pinned
 * or muted; conversation and message status changes; member additions, removals and updates; plus
 * a count query.
 */
package com.bytedance.im.core.model;

import java.util.List;

public interface ConversationEventListener {

    void onConversationAdded(Conversation conversation);

    void onConversationUpdated(Conversation conversation, int code);

    void onConversationStatusChanged(String conversationId, int status);

    void onMessageStatusChanged(String conversationId, int status, List<Long> indexes);

    void onMembersAdded(String conversationId, List<Member> members);

    void onMembersChanged(List<Member> members);

    void onConversationDeleted(Conversation conversation);

    void onMembersRemoved(List<Member> members);

    void onConversationTopChanged(Conversation conversation);

    void onMembersUpdated(List<Member> members);

    void onConversationMuteChanged(Conversation conversation);

    int getCount();

}
