/*
 * One image option in a media-URL exchange: a template string, repeated params, a format and the
 * repeated URLs, under tags 1 to 4. It is the element type of
 * GetMediaUrlsResponseBody.img_options. Messages are immutable. newBuilder copies the fields into
 * a mutable Builder, and build returns through the five-argument constructor, which makes
 * immutable copies of both lists.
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
 * One image size asked for (template, size params, format) and the URLs the server gives for it.
 */
public final class ImgOption extends Message<ImgOption, ImgOption.Builder> {
    public static final ProtoAdapter<ImgOption> ADAPTER = ProtoAdapter.newMessageAdapter(ImgOption.class);
    private static final long serialVersionUID = 0;

    @SerializedName("tplv")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String tplv;
    @SerializedName("params")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 2)
    public final List<String> params;
    @SerializedName("format")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String format;
    @SerializedName("urls")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 4)
    public final List<String> urls;

    /**
     * Short form with empty unknown fields. params and urls must not be null, because the full
     * constructor copies them.
     */
    public ImgOption(String tplv, List<String> params, String format, List<String> urls) {
        this(tplv, params, format, urls, ByteString.EMPTY);
    }

    public ImgOption(String tplv, List<String> params, String format, List<String> urls, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.tplv = tplv;
        // The copy keeps the message fixed even if the caller goes on editing its own list. A null
        // list throws here.
        this.params = Internal.immutableCopyOf("params", params);
        this.format = format;
        this.urls = Internal.immutableCopyOf("urls", urls);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.tplv = tplv;
        // Gives the builder mutable copies, so editing builder.params or builder.urls leaves this
        // message unchanged.
        builder.params = Internal.copyOf("params", params);
        builder.format = format;
        builder.urls = Internal.copyOf("urls", urls);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ImgOption, Builder> {
        public String tplv;
        public List<String> params = Internal.newMutableList();
        public String format;
        public List<String> urls = Internal.newMutableList();

        public Builder tplv(String tplv) {
            this.tplv = tplv;
            return this;
        }

        public Builder params(List<String> params) {
            // Checks the list and each element for null up front. The list is stored by reference
            // until build copies it.
            Internal.checkElementsNotNull(params);
            this.params = params;
            return this;
        }

        public Builder format(String format) {
            this.format = format;
            return this;
        }

        public Builder urls(List<String> urls) {
            Internal.checkElementsNotNull(urls);
            this.urls = urls;
            return this;
        }

        @Override
        public ImgOption build() {
            // Passes both lists to the constructor, which copies them, along with the unknown
            // fields collected by the base builder.
            return new ImgOption(tplv, params, format, urls, super.buildUnknownFields());
        }
    }
}
