// Stand-in for the RTC engine SDK's StreamRemoveReason (the engine is not in this build).
package com.ss.bytertc.engine.type;

public enum StreamRemoveReason {
    STREAM_REMOVE_REASON_UNPUBLISH(0), STREAM_REMOVE_REASON_PUBLISH_FAILED(1), STREAM_REMOVE_REASON_KEEP_LIVE_FAILED(2), STREAM_REMOVE_REASON_CLIENT_DISCONNECTED(3), STREAM_REMOVE_REASON_REPUBLISH(4), STREAM_REMOVE_REASON_OTHER(5);

    private final int value;

    StreamRemoveReason(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
