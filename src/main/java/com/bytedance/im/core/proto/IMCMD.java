/*
 * Maps each command name to the number sent on the wire through WireEnum.getValue, and back
 * through fromValue. The numbers are sparse, and each constant has its own.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Command ids of requests and pushes.
 */
public enum IMCMD implements WireEnum {
    IMCMD_NOT_USED(0),
    SEND_MESSAGE(100),
    GET_MESSAGES_BY_USER(200),
    NEW_MSG_NOTIFY(500),
    SET_CONVERSATION_SETTING_INFO(605),
    GET_CONVERSATION_INFO_V2(610),
    GET_MEDIA_UPLOAD_TOKEN(2003),
    GET_MEDIA_URLS(2004);

    public static final ProtoAdapter<IMCMD> ADAPTER = ProtoAdapter.newEnumAdapter(IMCMD.class);

    private final int value;

    IMCMD(int value) {
        this.value = value;
    }

    /**
     * Scans the constants in declaration order and returns the first with a matching number, or
     * null when none has it. For example, 2004 gives GET_MEDIA_URLS and 1 gives null, so callers
     * must check for null.
     */
    public static IMCMD fromValue(int value) {
        for (IMCMD item : values()) {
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
