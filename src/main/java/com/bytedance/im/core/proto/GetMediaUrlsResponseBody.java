/*
 * Holds the reply to a media-URL lookup: the media's uri and numeric type, one repeated option
 * list per media kind (image, video, audio, file) and a list of encrypted URLs. Wire encodes it as
 * protobuf by the WireField tags, and Gson maps it to JSON under the SerializedName keys. A
 * message is immutable once built. Changes go through newBuilder, which copies every field into a
 * mutable Builder, and Builder.build, which passes them back through the eight-argument
 * constructor.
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
 * The URLs of a media object, per option asked for (encrypted URLs in the same order).
 */
public final class GetMediaUrlsResponseBody extends Message<GetMediaUrlsResponseBody, GetMediaUrlsResponseBody.Builder> {
    /**
     * The adapter is built by reflection from the WireField annotations and the nested Builder.
     * Builder field names must therefore stay equal to the message field names, or decoding cannot
     * fill them.
     */
    public static final ProtoAdapter<GetMediaUrlsResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetMediaUrlsResponseBody.class);
    private static final long serialVersionUID = 0;

    @SerializedName("uri")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String uri;
    @SerializedName("media_type")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer media_type;
    @SerializedName("img_options")
    @WireField(adapter = "com.bytedance.im.core.proto.ImgOption#ADAPTER", label = WireField.Label.REPEATED, tag = 3)
    public final List<ImgOption> img_options;
    @SerializedName("video_options")
    @WireField(adapter = "com.bytedance.im.core.proto.VideoOption#ADAPTER", label = WireField.Label.REPEATED, tag = 4)
    public final List<VideoOption> video_options;
    @SerializedName("audio_options")
    @WireField(adapter = "com.bytedance.im.core.proto.AudioOption#ADAPTER", label = WireField.Label.REPEATED, tag = 5)
    public final List<AudioOption> audio_options;
    @SerializedName("encrypted_urls")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 6)
    public final List<String> encrypted_urls;
    /**
     * Tag 7 comes after encrypted_urls. The six-argument constructor gives it no value and leaves
     * it empty.
     */
    @SerializedName("file_options")
    @WireField(adapter = "com.bytedance.im.core.proto.FileOption#ADAPTER", label = WireField.Label.REPEATED, tag = 7)
    public final List<FileOption> file_options;

    /**
     * Short form that fills file_options with a new empty list and the unknown fields with
     * ByteString.EMPTY. A message made here encodes no tag 7 entries, because an empty repeated
     * field writes nothing.
     */
    public GetMediaUrlsResponseBody(String uri, Integer media_type, List<ImgOption> img_options, List<VideoOption> video_options, List<AudioOption> audio_options, List<String> encrypted_urls) {
        this(uri, media_type, img_options, video_options, audio_options, encrypted_urls, Internal.<FileOption>newMutableList(), ByteString.EMPTY);
    }

    public GetMediaUrlsResponseBody(String uri, Integer media_type, List<ImgOption> img_options, List<VideoOption> video_options, List<AudioOption> audio_options, List<String> encrypted_urls, List<FileOption> file_options, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uri = uri;
        this.media_type = media_type;
        // Each list is stored as an immutable copy, so later edits to the caller's list do not
        // reach the message. A null list makes this step throw instead of storing null.
        this.img_options = Internal.immutableCopyOf("img_options", img_options);
        this.video_options = Internal.immutableCopyOf("video_options", video_options);
        this.audio_options = Internal.immutableCopyOf("audio_options", audio_options);
        this.encrypted_urls = Internal.immutableCopyOf("encrypted_urls", encrypted_urls);
        this.file_options = Internal.immutableCopyOf("file_options", file_options);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uri = uri;
        builder.media_type = media_type;
        // The builder gets mutable copies of the lists, so editing builder lists leaves this
        // message unchanged. Carrying the unknown fields over keeps tags this class does not know
        // through a builder round trip.
        builder.img_options = Internal.copyOf("img_options", img_options);
        builder.video_options = Internal.copyOf("video_options", video_options);
        builder.audio_options = Internal.copyOf("audio_options", audio_options);
        builder.encrypted_urls = Internal.copyOf("encrypted_urls", encrypted_urls);
        builder.file_options = Internal.copyOf("file_options", file_options);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Mutable accumulator for one message. Its list fields start empty rather than null, so build
     * works even when no list setter was called.
     */
    public static final class Builder extends Message.Builder<GetMediaUrlsResponseBody, Builder> {
        public String uri;
        public Integer media_type;
        public List<ImgOption> img_options = Internal.newMutableList();
        public List<VideoOption> video_options = Internal.newMutableList();
        public List<AudioOption> audio_options = Internal.newMutableList();
        public List<String> encrypted_urls = Internal.newMutableList();
        public List<FileOption> file_options = Internal.newMutableList();

        public Builder uri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder media_type(Integer media_type) {
            this.media_type = media_type;
            return this;
        }

        public Builder img_options(List<ImgOption> img_options) {
            // Rejects a null list or a null element at the setter rather than at build. The list
            // is kept by reference, so edits made to it before build still count.
            Internal.checkElementsNotNull(img_options);
            this.img_options = img_options;
            return this;
        }

        public Builder video_options(List<VideoOption> video_options) {
            Internal.checkElementsNotNull(video_options);
            this.video_options = video_options;
            return this;
        }

        public Builder audio_options(List<AudioOption> audio_options) {
            Internal.checkElementsNotNull(audio_options);
            this.audio_options = audio_options;
            return this;
        }

        public Builder encrypted_urls(List<String> encrypted_urls) {
            Internal.checkElementsNotNull(encrypted_urls);
            this.encrypted_urls = encrypted_urls;
            return this;
        }

        public Builder file_options(List<FileOption> file_options) {
            Internal.checkElementsNotNull(file_options);
            this.file_options = file_options;
            return this;
        }

        /**
         * Hands every field, plus the unknown fields collected by the base builder, to the full
         * constructor, which makes the immutable copies. build does not clear the builder, so
         * calling it twice gives two equal messages.
         */
        @Override
        public GetMediaUrlsResponseBody build() {
            return new GetMediaUrlsResponseBody(uri, media_type, img_options, video_options, audio_options, encrypted_urls, file_options, super.buildUnknownFields());
        }
    }
}
