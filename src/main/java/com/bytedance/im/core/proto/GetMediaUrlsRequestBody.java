package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Asks for the URLs of an uploaded media object.
 */
public final class GetMediaUrlsRequestBody extends Message<GetMediaUrlsRequestBody, GetMediaUrlsRequestBody.Builder> {
    public static final ProtoAdapter<GetMediaUrlsRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetMediaUrlsRequestBody.class);
    private static final long serialVersionUID = 0;

    @SerializedName("source_appid")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer source_appid;
    @SerializedName("uri")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String uri;
    @SerializedName("media_type")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer media_type;
    @SerializedName("encrypted")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 4)
    public final Boolean encrypted;
    @SerializedName("encrypted_uri")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String encrypted_uri;
    @SerializedName("read_url_from")
    @WireField(adapter = "com.bytedance.im.core.proto.ReadURLFrom#ADAPTER", tag = 6)
    public final ReadURLFrom read_url_from;
    @SerializedName("img_options")
    @WireField(adapter = "com.bytedance.im.core.proto.ImgOption#ADAPTER", label = WireField.Label.REPEATED, tag = 7)
    public final List<ImgOption> img_options;
    @SerializedName("video_options")
    @WireField(adapter = "com.bytedance.im.core.proto.VideoOption#ADAPTER", label = WireField.Label.REPEATED, tag = 8)
    public final List<VideoOption> video_options;
    @SerializedName("audio_options")
    @WireField(adapter = "com.bytedance.im.core.proto.AudioOption#ADAPTER", label = WireField.Label.REPEATED, tag = 9)
    public final List<AudioOption> audio_options;
    @SerializedName("file_options")
    @WireField(adapter = "com.bytedance.im.core.proto.FileOption#ADAPTER", label = WireField.Label.REPEATED, tag = 10)
    public final List<FileOption> file_options;

    public GetMediaUrlsRequestBody(Integer source_appid, String uri, Integer media_type, Boolean encrypted, String encrypted_uri, ReadURLFrom read_url_from, List<ImgOption> img_options, List<VideoOption> video_options, List<AudioOption> audio_options, List<FileOption> file_options) {
        this(source_appid, uri, media_type, encrypted, encrypted_uri, read_url_from, img_options, video_options, audio_options, file_options, ByteString.EMPTY);
    }

    public GetMediaUrlsRequestBody(Integer source_appid, String uri, Integer media_type, Boolean encrypted, String encrypted_uri, ReadURLFrom read_url_from, List<ImgOption> img_options, List<VideoOption> video_options, List<AudioOption> audio_options, List<FileOption> file_options, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.source_appid = source_appid;
        this.uri = uri;
        this.media_type = media_type;
        this.encrypted = encrypted;
        this.encrypted_uri = encrypted_uri;
        this.read_url_from = read_url_from;
        this.img_options = Internal.immutableCopyOf("img_options", img_options);
        this.video_options = Internal.immutableCopyOf("video_options", video_options);
        this.audio_options = Internal.immutableCopyOf("audio_options", audio_options);
        this.file_options = Internal.immutableCopyOf("file_options", file_options);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.source_appid = source_appid;
        builder.uri = uri;
        builder.media_type = media_type;
        builder.encrypted = encrypted;
        builder.encrypted_uri = encrypted_uri;
        builder.read_url_from = read_url_from;
        builder.img_options = Internal.copyOf("img_options", img_options);
        builder.video_options = Internal.copyOf("video_options", video_options);
        builder.audio_options = Internal.copyOf("audio_options", audio_options);
        builder.file_options = Internal.copyOf("file_options", file_options);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetMediaUrlsRequestBody, Builder> {
        public Integer source_appid;
        public String uri;
        public Integer media_type;
        public Boolean encrypted;
        public String encrypted_uri;
        public ReadURLFrom read_url_from;
        public List<ImgOption> img_options = Internal.newMutableList();
        public List<VideoOption> video_options = Internal.newMutableList();
        public List<AudioOption> audio_options = Internal.newMutableList();
        public List<FileOption> file_options = Internal.newMutableList();

        public Builder source_appid(Integer source_appid) {
            this.source_appid = source_appid;
            return this;
        }

        public Builder uri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder media_type(Integer media_type) {
            this.media_type = media_type;
            return this;
        }

        public Builder encrypted(Boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }

        public Builder encrypted_uri(String encrypted_uri) {
            this.encrypted_uri = encrypted_uri;
            return this;
        }

        public Builder read_url_from(ReadURLFrom read_url_from) {
            this.read_url_from = read_url_from;
            return this;
        }

        public Builder img_options(List<ImgOption> img_options) {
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

        public Builder file_options(List<FileOption> file_options) {
            Internal.checkElementsNotNull(file_options);
            this.file_options = file_options;
            return this;
        }

        @Override
        public GetMediaUrlsRequestBody build() {
            return new GetMediaUrlsRequestBody(source_appid, uri, media_type, encrypted, encrypted_uri, read_url_from, img_options, video_options, audio_options, file_options, super.buildUnknownFields());
        }
    }
}
