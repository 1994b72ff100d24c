/*
 * Callback that receives a single conversation result.
 */
package com.bytedance.im.core.model;

public interface ConversationCallback {
    void onConversationResult(Conversation conversation);
}
