/*
 * Maps two constants to the protobuf enum numbers 1 and 2, which ADAPTER reads and writes on the
 * wire.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Which storage the media URLs are read from.
 */
public enum ReadURLFrom implements WireEnum {
    URL_VSDK(1),
    URL_IMAGEX(2);

    public static final ProtoAdapter<ReadURLFrom> ADAPTER = ProtoAdapter.newEnumAdapter(ReadURLFrom.class);

    private final int value;

    ReadURLFrom(int value) {
        this.value = value;
    }

    /**
     * Does a linear scan over values(), so a number with no constant, such as 0 or 3, gives null.
     */
    public static ReadURLFrom fromValue(int value) {
        for (ReadURLFrom item : values()) {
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
