package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * A plain file asked for, and the URLs the server gives for it.
 */
public final class FileOption extends Message<FileOption, FileOption.Builder> {
    public static final ProtoAdapter<FileOption> ADAPTER = ProtoAdapter.newMessageAdapter(FileOption.class);
    private static final long serialVersionUID = 0;

    @SerializedName("urls")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 1)
    public final List<String> urls;

    public FileOption(List<String> urls) {
        this(urls, ByteString.EMPTY);
    }

    public FileOption(List<String> urls, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.urls = Internal.immutableCopyOf("urls", urls);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.urls = Internal.copyOf("urls", urls);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<FileOption, Builder> {
        public List<String> urls = Internal.newMutableList();

        public Builder urls(List<String> urls) {
            Internal.checkElementsNotNull(urls);
            this.urls = urls;
            return this;
        }

        @Override
        public FileOption build() {
            return new FileOption(urls, super.buildUnknownFields());
        }
    }
}
