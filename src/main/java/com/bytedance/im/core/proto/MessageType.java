/*
 * Numbers the message types for Wire encoding. The values are sparse, so a number between them,
 * such as 10002, has no constant.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Message types.
 */
public enum MessageType implements WireEnum {
    MESSAGE_TYPE_NOT_USED(0),
    MESSAGE_TYPE_TEXT(10001),
    MESSAGE_TYPE_IMAGE(10003),
    MESSAGE_TYPE_AUDIO(10006),
    MESSAGE_TYPE_USER_ACTION(50001),
    MESSAGE_TYPE_VOIP_SINGLE_CHAT_STATUS_COMMAND(80004);

    public static final ProtoAdapter<MessageType> ADAPTER = ProtoAdapter.newEnumAdapter(MessageType.class);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    /**
     * Linear scan over the six constants that returns the match or null. A
     * MessageBody.message_type value can be passed here, and numbers with no constant come back as
     * null.
     */
    public static MessageType fromValue(int value) {
        for (MessageType item : values()) {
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
