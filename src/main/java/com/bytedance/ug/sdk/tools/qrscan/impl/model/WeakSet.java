/*
 * Holds elements as the weak keys of a WeakHashMap, so an element disappears once nothing else
 * references it. Iteration works on a snapshot list. The class does no locking of its own.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.model;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public class WeakSet<E> implements Iterable<E> {
    public static ChangeQuickRedirect patchRedirect;
    private final WeakHashMap<E, Object> items;
    /**
     * A single shared value for every key; only key presence matters.
     */
    private final Object placeholder;

    public WeakSet() {
        items = new WeakHashMap<>();
        placeholder = new Object();
    }

    public void add(E element) {
        if (PatchProxy.proxy(new Object[]{element}, this, patchRedirect, false, 57316).isSupported) {
            return;
        }
        // Null elements are never stored.
        if (element == null) {
            items.size();
        } else {
            items.put(element, placeholder);
        }
    }

    public void remove(E element) {
        if (PatchProxy.proxy(new Object[]{element}, this, patchRedirect, false, 57321).isSupported) {
            return;
        }
        if (element == null) {
            items.size();
        } else {
            items.remove(element);
        }
    }

    @Override
    public Iterator<E> iterator() {
        PatchProxyResult r = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 57319);
        if (r.isSupported) {
            return (Iterator<E>) r.result;
        }
        // Snapshot of the live keys
        List<E> snapshot = new ArrayList<>(items.size());

        for (E element : items.keySet()) {
            if (element != null) {
                snapshot.add(element);
            }
        }

        // The snapshot holds strong references, so elements being iterated cannot be collected
        // midway, and later changes to the set do not affect this iterator.
        return snapshot.iterator();
    }
}
