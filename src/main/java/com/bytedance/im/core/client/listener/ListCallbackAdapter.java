/*
 * Base for paged-list callbacks: subclasses implement onLoaded with the next cursor and hasMore,
 * and onSuccess here does nothing.
 */
package com.bytedance.im.core.client.listener;

 public abstract class ListCallbackAdapter<T> implements com.bytedance.im.core.client.listener.Callback2<T> {
    public abstract void onLoaded(T data, long nextCursor, boolean hasMore);

    @Override
    public void onSuccess(T data) {
    }
}
