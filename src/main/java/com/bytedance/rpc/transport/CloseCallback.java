package com.bytedance.rpc.transport;

/** Told when a response body's stream is closed. */
public interface CloseCallback {
    void onClose();
}
