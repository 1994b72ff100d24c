package com.bytedance.im.core.model;

import com.bytedance.im.core.client.UnreadCountCalculator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unread counts of the signed-in user. A conversation counts its unread messages unless it is
 * muted; a host calculator, once set, decides instead.
 */
public class UnReadCountHelper {
    private static final UnReadCountHelper INSTANCE = new UnReadCountHelper();
    private final List<IConversationUnreadCountObserver> observers = new CopyOnWriteArrayList<>();
    private UnreadCountCalculator calculator;

    private UnReadCountHelper() {
    }

    public static UnReadCountHelper getInstance() {
        return INSTANCE;
    }

    public void setCalculator(UnreadCountCalculator calculator) {
        this.calculator = calculator;
    }

    public void addUnreadCountObserver(IConversationUnreadCountObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeUnreadCountObserver(IConversationUnreadCountObserver observer) {
        observers.remove(observer);
    }

    private long getUnreadCount(Conversation conversation) {
        if (calculator != null) {
            return calculator.calculateUnreadCount(conversation);
        }
        return conversation.isMute() ? 0 : conversation.getUnreadCount();
    }

    public long getTotalUnreadCount() {
        long total = 0;
        for (Conversation conversation : ConversationListModel.inst().getAllConversationSync()) {
            total += getUnreadCount(conversation);
        }
        return total;
    }

    void notifyChanged() {
        if (observers.isEmpty()) {
            return;
        }
        Map<String, Long> counts = new HashMap<>();
        Map<String, Boolean> mutes = new HashMap<>();
        for (Conversation conversation : ConversationListModel.inst().getAllConversationSync()) {
            counts.put(conversation.getConversationId(), getUnreadCount(conversation));
            mutes.put(conversation.getConversationId(), conversation.isMute());
        }
        for (IConversationUnreadCountObserver observer : observers) {
            observer.onUpdate(counts, mutes);
        }
    }
}
