// Stand-in for the common utility SDK's listener container: a set of items in insertion order.
package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class ItemContainer<E> {
    private final LinkedHashSet<E> items = new LinkedHashSet<>();

    public boolean contains(E item) {
        return items.contains(item);
    }

    public void clear() {
        items.clear();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void add(E item) {
        items.add(item);
    }

    public void remove(E item) {
        items.remove(item);
    }

    /** Iterates over a snapshot, so items may be added or removed while iterating. */
    public Iterator<E> iterator() {
        return new ArrayList<>(items).iterator();
    }

    public int size() {
        return items.size();
    }
}
