package com.bytedance.sdk.bridge.b;

import com.bytedance.sdk.bridge.model.CaptureHandler;

/**
 * An auth filter of the JS bridge: whether a call may run, judged by a value of its page (the page's URL for the
 * filters of the host's {@link com.bytedance.sdk.bridge.api.BridgeService}) and the call's context.
 */
public abstract class BridgeAuthFilter<T> {
    public abstract boolean isAllowed(T value, CaptureHandler context);
}
