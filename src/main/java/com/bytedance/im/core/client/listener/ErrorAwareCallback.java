package com.bytedance.im.core.client.listener;

import com.bytedance.im.core.model.IMError;

/**
 * Callback that can deliver a result together with an error.
 */
public interface ErrorAwareCallback<T> extends com.bytedance.im.core.client.listener.Callback2<T> {
    /**
     * Delivers a result and an error together in one call.
     */
    void onResultWithError(T t, IMError error);
}
