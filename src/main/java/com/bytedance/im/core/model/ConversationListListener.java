/*
 * Adds notifications for loaded conversations, as a map or as a list with a code.
 */
package com.bytedance.im.core.model;

import java.util.List;
import java.util.Map;

public interface ConversationListListener extends ConversationEventListener {

    void onConversationsMapLoaded(Map<String, Conversation> conversations);

    /**
     * The default does nothing, so implementers override it only if they need list loads.
     */
    default void onConversationsLoaded(List<Conversation> list, int code) {

    }

}
