/*
 * Implements every IConversationListObserver callback as an empty method, and getSortSeq returns
 * 0. Subclasses can therefore override just the event they need.
 * ConversationUtil.getAllConversations does this with an anonymous subclass that overrides only
 * onQueryConversation.
 */
package com.bytedance.ttim;

import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.IConversationListObserver;
import com.bytedance.im.core.model.Member;

import java.util.List;
import java.util.Map;

public class ConversationListObserver implements IConversationListObserver {

    @Override
    public void onCreateConversation(Conversation conversation) {

    }

    @Override
    public void onDeleteConversation(Conversation conversation) {

    }

    @Override
    public void onUpdateConversation(Conversation conversation, int reason) {

    }

    @Override
    public void onDissolveConversation(Conversation conversation) {

    }

    @Override
    public void onQueryConversation(Map<String, Conversation> map) {

    }

    @Override
    public void onLoadMember(final String conversationId, final List<Member> members) {

    }

    @Override
    public void onAddMembers(List<Member> members) {

    }

    @Override
    public void onSilentMember(String conversationId, int silentType, List<Long> memberIds) {

    }

    @Override
    public void onUpdateMembers(List<Member> members) {

    }

    @Override
    public void onRemoveMembers(List<Member> members) {

    }

    @Override
    public void onLeaveConversation(Conversation conversation) {

    }

    @Override
    public void onSilentConversation(String conversationId, int silentType) {

    }

    @Override
    public int getSortSeq() {
        // Every instance reports the same sort value, 0.
        return 0;
    }
}
