/*
 * Describes a friend-list request as an immutable Wire protobuf message with three optional
 * fields: a cursor (tag 1), a page limit (tag 2) and a flag asking for the total count (tag 3).
 * The nested adapter sizes, writes and reads the wire form. Decoding goes through a Builder whose
 * build() produces the message, and newBuilder() turns a message back into an editable builder.
 * Most methods first call PatchProxy.proxy and return its result in place of their own body when
 * that result reports isSupported.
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

public final class GetFriendListRequestBody extends Message<GetFriendListRequestBody, GetFriendListRequestBody.Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The single adapter for this type; it is handed to the Message base in the constructor and
     * drives encode, decode and redact.
     */
    public static final ProtoAdapter<GetFriendListRequestBody> ADAPTER =
            new ProtoAdapter_GetFriendListRequestBody();

    public static final Long DEFAULT_CURSOR = 0L;

    public static final Long DEFAULT_LIMIT = 0L;

    public static final Boolean DEFAULT_GET_TOTAL_COUNT = false;

    private static final long serialVersionUID = 0L;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            tag = 1
    )
    public final Long cursor;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            tag = 2
    )
    public final Long limit;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 3
    )
    public final Boolean get_total_count;

    /**
     * Shortcut for a message with no unknown fields, delegating with ByteString.EMPTY.
     */
    public GetFriendListRequestBody(Long cursor, Long limit, Boolean get_total_count) {
        this(cursor, limit, get_total_count,
                ByteString.EMPTY);
    }

    public GetFriendListRequestBody(Long cursor, Long limit, Boolean get_total_count,
                                    ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.cursor = cursor;
        this.limit = limit;
        this.get_total_count = get_total_count;
    }

    public Builder newBuilder() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16461);
        if (proxyResult.isSupported) {
            return (Builder) proxyResult.result;
        }
        Builder builder = new Builder();
        builder.cursor = cursor;
        builder.limit = limit;
        builder.get_total_count = get_total_count;
        // Unknown fields are copied into the builder so that rebuilding keeps tags this class does
        // not model.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 16460);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (other == this) return true;
        if (!(other instanceof GetFriendListRequestBody)) return false;
        GetFriendListRequestBody o = (GetFriendListRequestBody) other;
        // Equality covers unknown fields as well as the three known fields; Internal.equals counts
        // two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(cursor, o.cursor)
                && Internal.equals(limit, o.limit)
                && Internal.equals(get_total_count, o.get_total_count);
    }

    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16459);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Uses the hash cached on the Message base; 0 means "not yet computed", so a message whose
        // real hash is 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Null fields contribute 0, and each step multiplies the running value by 37 before
            // adding the next field.
            result = result * 37 + (cursor != null ? cursor.hashCode() : 0);
            result = result * 37 + (limit != null ? limit.hashCode() : 0);
            result = result * 37 + (get_total_count != null ? get_total_count.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16462);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder builder = new StringBuilder();
        // Only non-null fields are printed, each prefixed with ", ".
        if (cursor != null) builder.append(", cursor=").append(cursor);
        if (limit != null) builder.append(", limit=").append(limit);
        if (get_total_count != null)
            builder.append(", get_total_count=").append(get_total_count);
        // The leading ", " is swapped for the class name. For example, cursor=5 and limit=20 give
        // "GetFriendListRequestBody{cursor=5, limit=20}", and a message with no fields set prints
        // "GetFriendListRequestBody{}".
        return builder.replace(0, 2, "GetFriendListRequestBody{").append('}')
                .toString();
    }

    private static final class ProtoAdapter_GetFriendListRequestBody extends ProtoAdapter<GetFriendListRequestBody> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_GetFriendListRequestBody() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFriendListRequestBody.class);
        }

        @Override
        public int encodedSize(GetFriendListRequestBody value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16458);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
            // The total is the three tagged sizes plus the raw unknown bytes; Wire sizes a null
            // field as 0, consistent with encode skipping it.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.cursor)
                    + ProtoAdapter.INT64.encodedSizeWithTag(2, value.limit)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.get_total_count)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFriendListRequestBody value)
                throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 16457).isSupported) {
                return;
            }
            // Written in tag order; a null field produces no bytes, so the receiver sees it as
            // absent rather than as zero or false.
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.cursor);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.limit);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.get_total_count);
            // Unknown fields are written back as raw bytes after the known ones.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetFriendListRequestBody decode(ProtoReader reader) throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 16455);
            if (proxyResult.isSupported) {
                return (GetFriendListRequestBody) proxyResult.result;
            }
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag gives -1 at the end of this message's bytes. A tag seen twice keeps only its
            // last value, because each case just calls the setter again.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.cursor(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 2:
                        builder.limit(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 3:
                        builder.get_total_count(ProtoAdapter.BOOL.decode(reader));
                        break;
                    // Unrecognized tags are decoded with the raw adapter for their encoding and
                    // kept on the builder, so they survive a decode and re-encode round trip.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            // Closing the message with the token from beginMessage must happen before build, so
            // that the reader's position is restored for any outer message.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetFriendListRequestBody redact(GetFriendListRequestBody value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16456);
            if (proxyResult.isSupported) {
                return (GetFriendListRequestBody) proxyResult.result;
            }
            // No field here needs masking, so redaction only drops the unknown fields and keeps
            // cursor, limit and get_total_count.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetFriendListRequestBody, Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Long cursor;

        public Long limit;

        public Boolean get_total_count;

        public Builder() {
        }

        public Builder cursor(Long cursor) {
            this.cursor = cursor;
            return this;
        }

        public Builder limit(Long limit) {
            this.limit = limit;
            return this;
        }

        public Builder get_total_count(Boolean get_total_count) {
            this.get_total_count = get_total_count;
            return this;
        }

        public GetFriendListRequestBody build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16454);
            if (proxyResult.isSupported) {
                return (GetFriendListRequestBody) proxyResult.result;
            }
            // Fields never set stay null in the built message; the DEFAULT_ constants are not
            // substituted here. The builder's collected unknown fields become the message's
            // unknownFields.
            return new GetFriendListRequestBody(cursor, limit, get_total_count,
                    super.buildUnknownFields());
        }
    }
}
