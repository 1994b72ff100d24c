package com.bytedance.im.core.model;

import java.util.Map;

/**
 * Told when unread counts change: the count of each conversation and whether it is muted.
 */
public interface IConversationUnreadCountObserver {
    void onUpdate(Map<String, Long> unreadCounts, Map<String, Boolean> mutes);
}
