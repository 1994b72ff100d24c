/*
 * Defines a Wire protobuf message with two optional int64 fields, tags 1 and 2. A nested
 * ProtoAdapter sizes, encodes, decodes and redacts it, and a Builder assembles instances. Decoding
 * fills a Builder whose build passes both fields plus buffered unknown fields to the
 * three-argument constructor, and newBuilder copies an instance back into a Builder. Most methods
 * first ask PatchProxy for a replacement result and return it when isSupported is true, running
 * their own body otherwise.
 */
package com.bytedance.im.core.proto;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

import okio.ByteString;

public final class IndexSkipRange extends Message<IndexSkipRange, IndexSkipRange.Builder> {
    public static final Long DEFAULT_START_INDEX = 0L;
    /**
     * Both defaults are the same boxed zero. The constructors never apply them: whatever is
     * passed, null included, is stored as is.
     */
    public static final Long DEFAULT_END_INDEX = DEFAULT_START_INDEX;
    public static final ProtoAdapter<IndexSkipRange> ADAPTER = new ProtoAdapter_IndexSkipRange();
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 0;

    @SerializedName("start_index")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long start_index;
    @SerializedName("end_index")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long end_index;

    public IndexSkipRange(Long start_index, Long end_index) {
        this(start_index, end_index, ByteString.EMPTY);
    }

    public IndexSkipRange(Long start_index, Long end_index, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.start_index = start_index;
        this.end_index = end_index;
    }

    @Override
    public Builder newBuilder() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41217);
        if (proxy.isSupported) {
            return (Builder) proxy.result;
        }
        Builder builder = new Builder();
        builder.start_index = start_index;
        builder.end_index = end_index;
        // Carrying the unknown fields over means newBuilder().build() keeps tags this class does
        // not recognise instead of dropping them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41218);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The text is the class name followed directly by Gson's JSON for the instance, with keys
        // taken from the @SerializedName annotations.
        return "IndexSkipRange" + GsonUtil.GSON.toJson(this).toString();
    }

    private static final class ProtoAdapter_IndexSkipRange extends ProtoAdapter<IndexSkipRange> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_IndexSkipRange() {
            // LENGTH_DELIMITED is the encoding used when a message is embedded as a
            // length-prefixed field of another message.
            super(FieldEncoding.LENGTH_DELIMITED, IndexSkipRange.class);
        }

        public int encodedSize(IndexSkipRange value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 41214);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            // This sum must match exactly what encode writes, tag 1, then tag 2, then the raw
            // unknown bytes, because the writer relies on the computed size.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.start_index) + ProtoAdapter.INT64.encodedSizeWithTag(2, value.end_index) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, IndexSkipRange value) throws IOException {
            if (!PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 41216).isSupported) {
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.start_index);
                ProtoAdapter.INT64.encodeWithTag(writer, 2, value.end_index);
                // Unknown fields are appended as raw bytes after the known ones, so data from
                // newer senders is passed on unchanged.
                writer.writeBytes(value.unknownFields());
            }
        }

        public IndexSkipRange decode(ProtoReader reader) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 41213);
            if (proxy.isSupported) {
                return (IndexSkipRange) proxy.result;
            }
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage. nextTag returns -1
            // once this message's bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.start_index(ProtoAdapter.INT64.decode(reader));
                } else if (nextTag != 2) {
                    FieldEncoding peekFieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.end_index(ProtoAdapter.INT64.decode(reader));
                }
            }
        }

        public IndexSkipRange redact(IndexSkipRange value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 41215);
            if (proxy.isSupported) {
                return (IndexSkipRange) proxy.result;
            }
            // Redaction only strips unknown fields. Both indexes survive because neither field is
            // marked as redacted.
            Builder newBuilder = value.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<IndexSkipRange, Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Builder fields start as null and build performs no checks, so unset indexes reach the
         * message as null.
         */
        public Long end_index;
        public Long start_index;

        public Builder start_index(Long start_index) {
            this.start_index = start_index;
            return this;
        }

        public Builder end_index(Long end_index) {
            this.end_index = end_index;
            return this;
        }

        public IndexSkipRange build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41212);
            if (proxy.isSupported) {
                return (IndexSkipRange) proxy.result;
            }
            // buildUnknownFields returns the bytes gathered through addUnknownField and
            // addUnknownFields, from decode or newBuilder.
            return new IndexSkipRange(this.start_index, this.end_index, super.buildUnknownFields());
        }
    }
}
