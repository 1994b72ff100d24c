package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * An audio file by vid, and the URLs the server gives for it.
 */
public final class AudioOption extends Message<AudioOption, AudioOption.Builder> {
    public static final ProtoAdapter<AudioOption> ADAPTER = ProtoAdapter.newMessageAdapter(AudioOption.class);
    private static final long serialVersionUID = 0;

    @SerializedName("vid")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String vid;
    @SerializedName("urls")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 2)
    public final List<String> urls;

    public AudioOption(String vid, List<String> urls) {
        this(vid, urls, ByteString.EMPTY);
    }

    public AudioOption(String vid, List<String> urls, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.vid = vid;
        this.urls = Internal.immutableCopyOf("urls", urls);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.vid = vid;
        builder.urls = Internal.copyOf("urls", urls);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<AudioOption, Builder> {
        public String vid;
        public List<String> urls = Internal.newMutableList();

        public Builder vid(String vid) {
            this.vid = vid;
            return this;
        }

        public Builder urls(List<String> urls) {
            Internal.checkElementsNotNull(urls);
            this.urls = urls;
            return this;
        }

        @Override
        public AudioOption build() {
            return new AudioOption(vid, urls, super.buildUnknownFields());
        }
    }
}
