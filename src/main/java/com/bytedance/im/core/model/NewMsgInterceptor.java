package com.bytedance.im.core.model;

import com.bytedance.im.core.proto.NewMessageNotify;

/**
 * Asked of each new message that the server pushes, before the SDK handles it.
 */
public interface NewMsgInterceptor {
    /** True takes the message, so the SDK does not handle it. */
    boolean intercept(int bodyType, NewMessageNotify newMsgNotify);
}
