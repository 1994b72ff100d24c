// Stand-in for the image cache SDK's ContextHolder: a Fresco disk-cache listener that tells its listeners when a write ends.
package com.ss.android.imagecache;

import com.facebook.cache.common.CacheEvent;
import com.facebook.cache.common.CacheEventListener;
import com.facebook.cache.common.CacheKey;

import java.util.concurrent.CopyOnWriteArrayList;

public class ContextHolder implements CacheEventListener {
    public interface Listener {
        void onWriteSuccess(CacheKey cacheKey);

        void onWriteException(CacheKey cacheKey);
    }

    private static final ContextHolder INSTANCE = new ContextHolder();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void onWriteSuccess(CacheEvent event) {
        for (Listener listener : listeners) {
            listener.onWriteSuccess(event.getCacheKey());
        }
    }

    @Override
    public void onWriteException(CacheEvent event) {
        for (Listener listener : listeners) {
            listener.onWriteException(event.getCacheKey());
        }
    }

    @Override
    public void onHit(CacheEvent event) {
    }

    @Override
    public void onMiss(CacheEvent event) {
    }

    @Override
    public void onWriteAttempt(CacheEvent event) {
    }

    @Override
    public void onReadException(CacheEvent event) {
    }

    @Override
    public void onEviction(CacheEvent event) {
    }

    @Override
    public void onCleared() {
    }
}
