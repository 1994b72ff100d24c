/*
 * Implements IConversationUnreadCountObserver with an empty onUpdate, so any unread-count update
 * it receives is ignored.
 */
package com.bytedance.ttim;

import com.bytedance.im.core.model.IConversationUnreadCountObserver;

import java.util.Map;

public class ConversationUnreadCountObserver implements IConversationUnreadCountObserver {

    @Override
    public void onUpdate(Map<String, Long> map, Map<String, Boolean> map1) {

    }
}
