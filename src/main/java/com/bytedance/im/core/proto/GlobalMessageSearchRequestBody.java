/*
 * Represents a message-search request as an immutable Wire protobuf message: a required query
 * string, optional start and end times, an optional fragment size and an optional scroll cursor.
 * The nested Builder holds values until build(), which rejects a missing search_query. The private
 * adapter sizes, writes and reads the five tags, and decoding fills a new Builder and ends in
 * build(), so a payload without tag 1 fails to decode. Unknown tags are kept as raw bytes and
 * written back after the known fields. Each overridden method first calls PatchProxy.proxy and
 * returns that result instead when it reports isSupported.
 */
package com.bytedance.im.core.proto;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class GlobalMessageSearchRequestBody extends Message<GlobalMessageSearchRequestBody, GlobalMessageSearchRequestBody.Builder> {
    /**
     * Read by each PatchProxy.proxy call in the outer class; the Builder and the adapter each
     * declare their own field of this name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed to the Message superclass in the constructor, so encoding and decoding of this type
     * go through the adapter below.
     */
    public static final ProtoAdapter<GlobalMessageSearchRequestBody> ADAPTER = new ProtoAdapter_GlobalMessageSearchRequestBody();

    /**
     * The DEFAULT_ values are declared only; build() leaves unset optional fields null rather than
     * filling in these values.
     */
    public static final Long DEFAULT_START_TIME = 0L;

    public static final Long DEFAULT_END_TIME = 0L;

    public static final Integer DEFAULT_FRAG_SIZE = 0;

    public static final String DEFAULT_SCROLL_ID = "";

    /**
     * search query
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String search_query;

    /**
     * start time
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long start_time;

    /**
     * Optional; equality and hashing treat null as a distinct value from 0.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long end_time;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer frag_size;

    /**
     * Optional here, unlike the required cursor in the search reply.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String scroll_id;

    private static final long serialVersionUID = 0L;

    /**
     * Declared default for the required tag 1; a null search_query still makes build() throw
     * instead of using it.
     */
    public static final String DEFAULT_SEARCH_QUERY = "";

    public GlobalMessageSearchRequestBody(String search_query, Long start_time, Long end_time, Integer frag_size, String scroll_id) {
        // Uses ByteString.EMPTY, so encoding such an instance appends no extra unknown bytes.
        this(search_query, start_time, end_time, frag_size, scroll_id, ByteString.EMPTY);
    }

    public GlobalMessageSearchRequestBody(String search_query, Long start_time, Long end_time, Integer frag_size, String scroll_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.search_query = search_query;
        this.start_time = start_time;
        this.end_time = end_time;
        this.frag_size = frag_size;
        this.scroll_id = scroll_id;
    }

    @Override
    public Builder newBuilder() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16735);
        if (proxyResult.isSupported) {
            return (Builder) proxyResult.result;
        }
        Builder builder = new Builder();
        // The fields are immutable values, so the Builder shares them directly; unknown fields are
        // copied below so a rebuild encodes the same bytes.
        builder.search_query = search_query;
        builder.start_time = start_time;
        builder.end_time = end_time;
        builder.frag_size = frag_size;
        builder.scroll_id = scroll_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 16734);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof GlobalMessageSearchRequestBody)) {
            return false;
        }
        GlobalMessageSearchRequestBody o = (GlobalMessageSearchRequestBody) other;
        // search_query is compared directly because build() guarantees it; the four optional
        // fields use the null-safe Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && search_query.equals(o.search_query)
                && Internal.equals(start_time, o.start_time)
                && Internal.equals(end_time, o.end_time)
                && Internal.equals(frag_size, o.frag_size)
                && Internal.equals(scroll_id, o.scroll_id);
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16733);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Uses the hash cached in the Message field hashCode, where 0 means not yet computed. Each
        // step multiplies by 37 and adds the next hash, with 0 for a null field; with a running
        // value of 2 and start_time 5L, the next value is 2*37+5 = 79.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Dereferenced without a null check, so an instance built directly with a null query
            // fails here.
            result = result * 37 + search_query.hashCode();
            result = result * 37 + (start_time != null ? start_time.hashCode() : 0);
            result = result * 37 + (end_time != null ? end_time.hashCode() : 0);
            result = result * 37 + (frag_size != null ? frag_size.hashCode() : 0);
            result = result * 37 + (scroll_id != null ? scroll_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16736);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // search_query is always appended first, so the buffer always starts with ", " for the
        // replace below to remove. For query "hi" with every other field null, the result is
        // "GlobalMessageSearchRequestBody{search_query=hi}".
        StringBuilder builder = new StringBuilder();
        builder.append(", search_query=");
        builder.append(search_query);
        // Null optional fields are left out of the text entirely.
        if (start_time != null) {
            builder.append(", start_time=");
            builder.append(start_time);
        }
        if (end_time != null) {
            builder.append(", end_time=");
            builder.append(end_time);
        }
        if (frag_size != null) {
            builder.append(", frag_size=");
            builder.append(frag_size);
        }
        if (scroll_id != null) {
            builder.append(", scroll_id=");
            builder.append(scroll_id);
        }
        return builder.replace(0, 2, "GlobalMessageSearchRequestBody{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GlobalMessageSearchRequestBody, Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String search_query;

        public Long start_time;

        public Long end_time;

        public Integer frag_size;

        public String scroll_id;

        /**
         * All fields start null, which build() treats as not set.
         */
        public Builder() {
        }

        /**
         * search query
         */
        public Builder search_query(String search_query) {
            this.search_query = search_query;
            return this;
        }

        /**
         * start time
         */
        public Builder start_time(Long start_time) {
            this.start_time = start_time;
            return this;
        }

        public Builder end_time(Long end_time) {
            this.end_time = end_time;
            return this;
        }

        public Builder frag_size(Integer frag_size) {
            this.frag_size = frag_size;
            return this;
        }

        public Builder scroll_id(String scroll_id) {
            this.scroll_id = scroll_id;
            return this;
        }

        @Override
        public GlobalMessageSearchRequestBody build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16728);
            if (proxyResult.isSupported) {
                return (GlobalMessageSearchRequestBody) proxyResult.result;
            }
            // Only search_query is required; missingRequiredFields builds an exception naming it.
            if (search_query == null) {
                throw Internal.missingRequiredFields(search_query, "search_query");
            }
            // Unknown fields added while decoding or copied by newBuilder are packed into bytes
            // and kept on the message.
            return new GlobalMessageSearchRequestBody(search_query, start_time, end_time, frag_size, scroll_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GlobalMessageSearchRequestBody extends ProtoAdapter<GlobalMessageSearchRequestBody> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_GlobalMessageSearchRequestBody() {
            // Messages are length-prefixed when nested, hence LENGTH_DELIMITED.
            super(FieldEncoding.LENGTH_DELIMITED, GlobalMessageSearchRequestBody.class);
        }

        @Override
        public int encodedSize(GlobalMessageSearchRequestBody value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16731);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // Must agree with encode field for field; each null value adds 0. A negative frag_size
            // counts as ten bytes of varint in protobuf int32 encoding.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.search_query)
                    + ProtoAdapter.INT64.encodedSizeWithTag(2, value.start_time)
                    + ProtoAdapter.INT64.encodedSizeWithTag(3, value.end_time)
                    + ProtoAdapter.INT32.encodedSizeWithTag(4, value.frag_size)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.scroll_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GlobalMessageSearchRequestBody value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 16732).isSupported) {
                return;
            }
            // Fields are written in tag order 1 to 5, with the stored unknown bytes appended last.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.search_query);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.start_time);
            ProtoAdapter.INT64.encodeWithTag(writer, 3, value.end_time);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.frag_size);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.scroll_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GlobalMessageSearchRequestBody decode(ProtoReader reader) throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 16729);
            if (proxyResult.isSupported) {
                return (GlobalMessageSearchRequestBody) proxyResult.result;
            }
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once the end of this message is reached.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence in
                        // the payload wins.
                        builder.search_query(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.start_time(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 3:
                        builder.end_time(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 4:
                        builder.frag_size(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 5:
                        builder.scroll_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read as raw values of their wire type and kept, so
                        // re-encoding does not lose them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            // Closes the scope opened by beginMessage with the same token.
            reader.endMessage(token);
            // Throws when tag 1 never appeared in the payload.
            return builder.build();
        }

        @Override
        public GlobalMessageSearchRequestBody redact(GlobalMessageSearchRequestBody value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16730);
            if (proxyResult.isSupported) {
                return (GlobalMessageSearchRequestBody) proxyResult.result;
            }
            // No field holds nested messages, so redaction only drops unknown fields; the query,
            // times, size and cursor are kept unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
