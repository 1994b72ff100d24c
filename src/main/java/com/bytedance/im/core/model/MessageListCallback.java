/*
 * Callback that receives a list of ConversationMessage protocol objects.
 */
package com.bytedance.im.core.model;

import com.bytedance.im.core.proto.ConversationMessage;

import java.util.List;

public interface MessageListCallback {
    void onResult(List<ConversationMessage> messages);
}
