package com.bytedance.im.core.internal.queue;

/**
 * Told when a request item is answered, or fails.
 */
public interface RequestCallback {
    void onSuccess(RequestItem item);

    void onFailure(RequestItem item);
}
