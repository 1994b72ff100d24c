/*
 * Holds one page of friend-apply results as an immutable Wire protobuf message: a next-page cursor
 * (tag 1), a has-more flag (tag 2), repeated ApplyUserInfo entries (tag 3) and a total count (tag
 * 4). The nested adapter reads and writes the wire form. Decoding fills a Builder field by field,
 * then build() freezes it into the message, and newBuilder() goes back the other way for edits.
 * Most methods first call PatchProxy.proxy and, when the returned result reports isSupported,
 * return that result in place of running their own body.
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
import java.util.List;

import okio.ByteString;

public final class GetFriendApplyListResponseBody extends Message<GetFriendApplyListResponseBody, GetFriendApplyListResponseBody.Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The single adapter shared by every instance; the constructor passes it to the Message base,
     * and encoding, decoding and redaction all go through it.
     */
    public static final ProtoAdapter<GetFriendApplyListResponseBody> ADAPTER = new ProtoAdapter_GetFriendApplyListResponseBody();

    public static final Long DEFAULT_NEXT_CURSOR = 0L;

    public static final Boolean DEFAULT_HAS_MORE = false;

    public static final Long DEFAULT_TOTAL_COUNT = 0L;

    private static final long serialVersionUID = 0L;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            tag = 1
    )
    public final Long next_cursor;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 2
    )
    public final Boolean has_more;

    /**
     * Repeated field: each element is written as its own tag-3 entry, and decode appends one
     * element per tag-3 entry it meets, so order on the wire is the list order.
     */
    @WireField(
            adapter = "com.bytedance.im.core.proto.ApplyUserInfo#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 3
    )
    public final List<ApplyUserInfo> user_list;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            tag = 4
    )
    public final Long total_count;

    /**
     * Shortcut for building a message with no unknown fields; it delegates to the full constructor
     * with ByteString.EMPTY.
     */
    public GetFriendApplyListResponseBody(Long next_cursor, Boolean has_more, List<ApplyUserInfo> user_list, Long total_count) {
        this(next_cursor, has_more, user_list, total_count, ByteString.EMPTY);
    }

    public GetFriendApplyListResponseBody(Long next_cursor, Boolean has_more, List<ApplyUserInfo> user_list, Long total_count, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.next_cursor = next_cursor;
        this.has_more = has_more;
        // The list is stored through Wire's immutable-copy helper, so the message's list cannot be
        // changed through this field after construction; equals and hashCode rely on it being set.
        this.user_list = Internal.immutableCopyOf("user_list", user_list);
        this.total_count = total_count;
    }

    public Builder newBuilder() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16452);
        if (proxyResult.isSupported) {
            return (Builder) proxyResult.result;
        }
        Builder builder = new Builder();
        builder.next_cursor = next_cursor;
        builder.has_more = has_more;
        // A mutable copy is handed to the builder so that adding or removing entries through the
        // builder does not touch this message's own list.
        builder.user_list = Internal.copyOf("user_list", user_list);
        builder.total_count = total_count;
        // Unknown fields are carried over too, so a message rebuilt from this builder re-encodes
        // any tags this class does not model.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 16451);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetFriendApplyListResponseBody)) {
            return false;
        }
        GetFriendApplyListResponseBody o = (GetFriendApplyListResponseBody) other;
        // Unknown fields are part of equality, so two messages with the same four known fields but
        // different unrecognized data are not equal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(next_cursor, o.next_cursor)
                && Internal.equals(has_more, o.has_more)
                && user_list.equals(o.user_list)
                && Internal.equals(total_count, o.total_count);
    }

    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16450);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // hashCode is the cached value inherited from the Message base; zero means "not yet
        // computed", so a message whose real hash is 0 recomputes it on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each field folds in with the multiplier 37 and contributes 0 when null, so null and
            // absent fields hash alike.
            result = result * 37 + (next_cursor != null ? next_cursor.hashCode() : 0);
            result = result * 37 + (has_more != null ? has_more.hashCode() : 0);
            result = result * 37 + user_list.hashCode();
            result = result * 37 + (total_count != null ? total_count.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16453);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder builder = new StringBuilder();
        // Each present field appends with a leading ", "; null scalars and an empty list are left
        // out entirely.
        if (next_cursor != null) builder.append(", next_cursor=").append(next_cursor);
        if (has_more != null) builder.append(", has_more=").append(has_more);
        if (user_list != null && !user_list.isEmpty())
            builder.append(", user_list=").append(user_list);
        if (total_count != null) builder.append(", total_count=").append(total_count);
        // The first two characters (the leading ", ") are replaced by the class name. For example,
        // with only has_more=true the buffer ", has_more=true" becomes
        // "GetFriendApplyListResponseBody{has_more=true}". With nothing set, the replace on the
        // empty buffer yields "GetFriendApplyListResponseBody{}".
        return builder.replace(0, 2, "GetFriendApplyListResponseBody{").append('}').toString();
    }

    private static final class ProtoAdapter_GetFriendApplyListResponseBody extends ProtoAdapter<GetFriendApplyListResponseBody> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_GetFriendApplyListResponseBody() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFriendApplyListResponseBody.class);
        }

        @Override
        public int encodedSize(GetFriendApplyListResponseBody value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16447);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
            // The size is the sum of each field's tagged size plus the raw unknown-field bytes;
            // Wire counts a null field or an empty list as zero bytes, matching what encode
            // writes.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.next_cursor)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.has_more)
                    + ApplyUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.user_list)
                    + ProtoAdapter.INT64.encodedSizeWithTag(4, value.total_count)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFriendApplyListResponseBody value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 16446).isSupported) {
                return;
            }
            // Fields are written in tag order 1 to 4; a null value writes nothing, so absent
            // fields stay absent on the wire.
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.next_cursor);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.has_more);
            ApplyUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.user_list);
            ProtoAdapter.INT64.encodeWithTag(writer, 4, value.total_count);
            // Unknown fields kept from decoding are appended verbatim after the known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetFriendApplyListResponseBody decode(ProtoReader reader) throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 16449);
            if (proxyResult.isSupported) {
                return (GetFriendApplyListResponseBody) proxyResult.result;
            }
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 when the enclosing message's bytes are used up, which ends the
            // loop; fields may arrive in any order and a repeated scalar tag simply overwrites the
            // earlier value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.next_cursor(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 2:
                        builder.has_more(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 3:
                        // Appends to the list the Builder constructor created, rather than calling
                        // the user_list setter.
                        builder.user_list.add(ApplyUserInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.total_count(ProtoAdapter.INT64.decode(reader));
                        break;
                    // Unrecognized tags are read with the raw adapter for their wire encoding and
                    // stored on the builder, so nothing is lost when the message is re-encoded.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            // endMessage must be called with the token from beginMessage before building, so the
            // reader returns to the outer message's bounds.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetFriendApplyListResponseBody redact(GetFriendApplyListResponseBody value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16448);
            if (proxyResult.isSupported) {
                return (GetFriendApplyListResponseBody) proxyResult.result;
            }
            Builder builder = value.newBuilder();
            // Each ApplyUserInfo entry is replaced by its own redacted form, while the three
            // scalar fields are kept as they are.
            Internal.redactElements(builder.user_list, ApplyUserInfo.ADAPTER);
            // Redaction also drops all unknown fields, since their content cannot be inspected.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetFriendApplyListResponseBody, Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Long next_cursor;

        public Boolean has_more;

        public List<ApplyUserInfo> user_list;

        public Long total_count;

        public Builder() {
            // Starts with an empty mutable list so decode can add entries directly without a null
            // check.
            user_list = Internal.newMutableList();
        }

        public Builder next_cursor(Long next_cursor) {
            this.next_cursor = next_cursor;
            return this;
        }

        public Builder has_more(Boolean has_more) {
            this.has_more = has_more;
            return this;
        }

        public Builder user_list(List<ApplyUserInfo> user_list) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{user_list}, this, changeQuickRedirect, false, 16444);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // Rejects a list containing a null element before it is stored. The caller's list
            // itself is kept, so later changes to it before build() show up in the built message.
            Internal.checkElementsNotNull(user_list);
            this.user_list = user_list;
            return this;
        }

        public Builder total_count(Long total_count) {
            this.total_count = total_count;
            return this;
        }

        public GetFriendApplyListResponseBody build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16445);
            if (proxyResult.isSupported) {
                return (GetFriendApplyListResponseBody) proxyResult.result;
            }
            // Unset fields are passed through as null; the DEFAULT_ constants are not filled in
            // here. The unknown fields gathered on the builder become the message's unknownFields.
            return new GetFriendApplyListResponseBody(next_cursor, has_more, user_list, total_count, super.buildUnknownFields());
        }
    }
}
