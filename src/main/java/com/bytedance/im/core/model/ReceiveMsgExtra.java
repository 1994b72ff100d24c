package com.bytedance.im.core.model;

/**
 * How received messages came in: by push or by a pull.
 */
public class ReceiveMsgExtra {
    public boolean fromPush;

    public ReceiveMsgExtra(boolean fromPush) {
        this.fromPush = fromPush;
    }
}
