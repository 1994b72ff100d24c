/*
 * Numbers a message's status 0 to 2 for Wire encoding, with AVAILABLE at 0.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Whether a message is still available.
 */
public enum MessageStatus implements WireEnum {
    AVAILABLE(0),
    DELETED(1),
    RECALLED(2);

    public static final ProtoAdapter<MessageStatus> ADAPTER = ProtoAdapter.newEnumAdapter(MessageStatus.class);

    private final int value;

    MessageStatus(int value) {
        this.value = value;
    }

    /**
     * Scans the three constants. For example, 2 gives RECALLED, and any number outside 0 to 2
     * gives null.
     */
    public static MessageStatus fromValue(int value) {
        for (MessageStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
