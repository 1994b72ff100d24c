package com.bytedance.im.core.client;

import com.bytedance.im.core.model.ConUnreadModel;
import com.bytedance.im.core.model.Conversation;

/**
 * Host rule for unread counts: what one conversation counts toward the total.
 */
public interface UnreadCountCalculator {
    long calculateUnreadCount(Conversation conversation);

    long calculateTotalUnreadCount(int convType);

    boolean shouldShowNotify(Conversation conversation);

    ConUnreadModel calculateUnreadCountModel(Conversation conversation);
}
