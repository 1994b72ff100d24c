/*
 * Callback for a batch of synced conversations, with a more-pages flag and update time.
 */
package com.bytedance.im.core.model;

import java.util.List;

public interface ConversationSyncCallback {
    void onConversationsSynced(List<Conversation> conversations, boolean hasMore, long updateTime);
}
