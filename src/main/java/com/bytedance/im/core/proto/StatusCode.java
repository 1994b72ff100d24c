/*
 * Maps a status number from a Wire-encoded reply to an enum; SUCCESS, value 0, is the only
 * constant, so fromValue returns null for every other number and callers must handle that null.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * The status the server gives in a status reply (see model.StatusInfo).
 */
public enum StatusCode implements WireEnum {
    SUCCESS(0);

    public static final ProtoAdapter<StatusCode> ADAPTER = ProtoAdapter.newEnumAdapter(StatusCode.class);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public static StatusCode fromValue(int value) {
        for (StatusCode item : values()) {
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
