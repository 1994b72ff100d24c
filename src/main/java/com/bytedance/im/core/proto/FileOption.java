package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * A plain file asked for; its URLs come back in the answer's uri.
 */
public final class FileOption extends Message<FileOption, FileOption.Builder> {
    public static final ProtoAdapter<FileOption> ADAPTER = ProtoAdapter.newMessageAdapter(FileOption.class);
    private static final long serialVersionUID = 0;


    public FileOption() {
        this(ByteString.EMPTY);
    }

    public FileOption(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<FileOption, Builder> {

        @Override
        public FileOption build() {
            return new FileOption(super.buildUnknownFields());
        }
    }
}
