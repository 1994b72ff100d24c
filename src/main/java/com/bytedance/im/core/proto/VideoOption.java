/*
 * Carries one video's id and cover as a Wire protobuf message, plus two repeated string lists for
 * the video and cover URLs. The constructor stores immutable copies of the lists, newBuilder hands
 * back mutable copies, and the builder's list setters swap in whole lists after a null-element
 * check. A built message therefore never changes afterwards, while its builder can be edited
 * freely. Unknown field bytes pass from message to builder and back.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * A video by vid and cover, and the URLs the server gives for them.
 */
public final class VideoOption extends Message<VideoOption, VideoOption.Builder> {
    public static final ProtoAdapter<VideoOption> ADAPTER = ProtoAdapter.newMessageAdapter(VideoOption.class);
    private static final long serialVersionUID = 0;

    @SerializedName("vid")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String vid;
    @SerializedName("cover_uri")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String cover_uri;
    /**
     * Repeated fields: each occurrence of tag 3 on the wire adds one string, in order.
     */
    @SerializedName("urls")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 3)
    public final List<String> urls;
    @SerializedName("cover_urls")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 4)
    public final List<String> cover_urls;

    public VideoOption(String vid, String cover_uri, List<String> urls, List<String> cover_urls) {
        this(vid, cover_uri, urls, cover_urls, ByteString.EMPTY);
    }

    public VideoOption(String vid, String cover_uri, List<String> urls, List<String> cover_urls, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.vid = vid;
        this.cover_uri = cover_uri;
        // Copies the list, so later changes to the caller's or the builder's list do not reach
        // this message.
        this.urls = Internal.immutableCopyOf("urls", urls);
        this.cover_urls = Internal.immutableCopyOf("cover_urls", cover_urls);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.vid = vid;
        builder.cover_uri = cover_uri;
        // Gives the builder its own mutable list, so editing it leaves this message untouched.
        builder.urls = Internal.copyOf("urls", urls);
        builder.cover_urls = Internal.copyOf("cover_urls", cover_urls);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<VideoOption, Builder> {
        public String vid;
        public String cover_uri;
        /**
         * The lists start empty rather than null, so build with no list setter call yields empty
         * lists.
         */
        public List<String> urls = Internal.newMutableList();
        public List<String> cover_urls = Internal.newMutableList();

        public Builder vid(String vid) {
            this.vid = vid;
            return this;
        }

        public Builder cover_uri(String cover_uri) {
            this.cover_uri = cover_uri;
            return this;
        }

        public Builder urls(List<String> urls) {
            // Throws on a null element, but stores the list itself without copying; changing it
            // before build changes what build sees.
            Internal.checkElementsNotNull(urls);
            this.urls = urls;
            return this;
        }

        public Builder cover_urls(List<String> cover_urls) {
            Internal.checkElementsNotNull(cover_urls);
            this.cover_urls = cover_urls;
            return this;
        }

        @Override
        public VideoOption build() {
            return new VideoOption(vid, cover_uri, urls, cover_urls, super.buildUnknownFields());
        }
    }
}
