// Stand-in for the WebX SDK's listener lists of an extendable: per event, higher priority first, then in order of
// registration.
package com.bytedance.webx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ListenerChain {
    private static final class Entry {
        final ListenerStub listener;
        final int priority;

        Entry(ListenerStub listener, int priority) {
            this.listener = listener;
            this.priority = priority;
        }
    }

    private final Map<String, List<Entry>> listeners = new HashMap<>();

    synchronized void add(String event, ListenerStub listener, int priority) {
        List<Entry> list = listeners.computeIfAbsent(event, k -> new ArrayList<>());
        int i = 0;
        while (i < list.size() && list.get(i).priority >= priority) {
            i++;
        }
        list.add(i, new Entry(listener, priority));
    }

    public synchronized ListenerStub first(String event) {
        List<Entry> list = listeners.get(event);
        return list == null || list.isEmpty() ? null : list.get(0).listener;
    }

    synchronized ListenerStub next(String event, ListenerStub current) {
        List<Entry> list = listeners.get(event);
        if (list == null) {
            return null;
        }
        for (int i = 0; i + 1 < list.size(); i++) {
            if (list.get(i).listener == current) {
                return list.get(i + 1).listener;
            }
        }
        return null;
    }
}
