/*
 * Models an immutable Wire protobuf message for one page of a list: a cursor, a has-more flag, a
 * list of ApplyUserInfo entries and a total count. The nested adapter writes and reads these by
 * tag (1 next_cursor, 2 has_more, 3 user_list, 4 total_count) and sends decoded values through a
 * Builder, whose build() calls the full constructor; newBuilder() goes the other way for copying
 * and redaction. Unrecognised tags are kept as unknownFields bytes, so they survive a decode and
 * re-encode. Every overridden method first calls PatchProxy.proxy and, when the result
 * isSupported, returns that result instead of running its own body.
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

public final class GetFriendReceiveApplyListResponseBody extends Message<GetFriendReceiveApplyListResponseBody, GetFriendReceiveApplyListResponseBody.Builder> {
    /**
     * Shared codec that the Message base class serialises with; it is assigned in the static block
     * below.
     */
    public static final ProtoAdapter<GetFriendReceiveApplyListResponseBody> ADAPTER;
    /**
     * Nothing in this class puts these defaults into a null field, so decoding input that lacks a
     * scalar tag leaves that field null, not false or 0.
     */
    public static final Boolean DEFAULT_HAS_MORE;
    public static final Long DEFAULT_NEXT_CURSOR;
    public static final Long DEFAULT_TOTAL_COUNT;
    /**
     * Passed to every PatchProxy.proxy call in this class; its value decides whether a method's
     * own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 0;
    /**
     * Declaration order differs from tag order: has_more is tag 2 and next_cursor is tag 1. The
     * adapter writes fields by tag, not by declaration.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 2)
    public final Boolean has_more;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long next_cursor;
    /**
     * Repeated field: each element is written as its own tag-3 record, and an empty list writes
     * nothing.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ApplyUserInfo#ADAPTER", label = WireField.Label.REPEATED, tag = 3)
    public final List<ApplyUserInfo> user_list;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long total_count;

    static {
        ADAPTER = new ProtoAdapter_GetFriendReceiveApplyListResponseBody();
        // One boxed zero is shared by both Long defaults.
        Long zero = 0L;
        DEFAULT_NEXT_CURSOR = zero;
        DEFAULT_HAS_MORE = false;
        DEFAULT_TOTAL_COUNT = zero;
    }

    /**
     * Convenience constructor for messages built with no unknown-field bytes.
     */
    public GetFriendReceiveApplyListResponseBody(Long next_cursor, Boolean has_more, List<ApplyUserInfo> user_list, Long total_count) {
        this(next_cursor, has_more, user_list, total_count, ByteString.EMPTY);
    }

    public GetFriendReceiveApplyListResponseBody(Long next_cursor, Boolean has_more, List<ApplyUserInfo> user_list, Long total_count, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.next_cursor = next_cursor;
        this.has_more = has_more;
        // The list is copied into an unmodifiable list, so later edits to the caller's or the
        // Builder's list do not change this message.
        this.user_list = Internal.immutableCopyOf("user_list", user_list);
        this.total_count = total_count;
    }

    @Override
    public Builder newBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16491);
        if (result.isSupported) {
            return (Builder) result.result;
        }
        Builder builder = new Builder();
        builder.next_cursor = this.next_cursor;
        builder.has_more = this.has_more;
        // The Builder gets its own mutable copy, so adding to builder.user_list cannot change this
        // message.
        builder.user_list = Internal.copyOf("user_list", this.user_list);
        builder.total_count = this.total_count;
        // Carrying unknown fields over means a rebuilt message re-encodes them unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 16489);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetFriendReceiveApplyListResponseBody)) {
            return false;
        }
        GetFriendReceiveApplyListResponseBody getFriendReceiveApplyListResponseBody = (GetFriendReceiveApplyListResponseBody) obj;
        // The scalars use the null-safe Internal.equals. user_list is compared directly because
        // the constructor always stores the list from immutableCopyOf.
        return unknownFields().equals(getFriendReceiveApplyListResponseBody.unknownFields()) && Internal.equals(this.next_cursor, getFriendReceiveApplyListResponseBody.next_cursor) && Internal.equals(this.has_more, getFriendReceiveApplyListResponseBody.has_more) && this.user_list.equals(getFriendReceiveApplyListResponseBody.user_list) && Internal.equals(this.total_count, getFriendReceiveApplyListResponseBody.total_count);
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16488);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The hash is cached in the inherited hashCode field, with 0 meaning "not yet computed". A
        // message whose real hash is 0 is therefore recomputed on every call.
        int cachedHash = this.hashCode;
        if (cachedHash != 0) {
            return cachedHash;
        }
        // Each step multiplies by 37 and then adds the next field's hash, with null adding 0.
        // Example: next_cursor null and has_more false (Boolean hash 1237) give
        // ((U*37+0)*37+1237)*37, where U is the unknown-fields hash.
        int hashCode = ((((unknownFields().hashCode() * 37) + (this.next_cursor != null ? this.next_cursor.hashCode() : 0)) * 37) + (this.has_more != null ? this.has_more.hashCode() : 0)) * 37;
        int hashCode2 = (((hashCode + this.user_list.hashCode()) * 37) + (this.total_count != null ? this.total_count.hashCode() : 0));
        this.hashCode = hashCode2;
        return hashCode2;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16490);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Each present field adds a leading ", name=value". The first two characters are later
        // replaced by the class name and "{".
        StringBuilder sb = new StringBuilder();
        if (this.next_cursor != null) {
            sb.append(", next_cursor=");
            sb.append(this.next_cursor);
        }
        if (this.has_more != null) {
            sb.append(", has_more=");
            sb.append(this.has_more);
        }
        // An empty list is left out of the text, just like a null scalar.
        if (this.user_list != null && !this.user_list.isEmpty()) {
            sb.append(", user_list=");
            sb.append(this.user_list);
        }
        if (this.total_count != null) {
            sb.append(", total_count=");
            sb.append(this.total_count);
        }
        // StringBuilder.replace clamps its end to the length, so with no fields present the empty
        // buffer becomes "GetFriendReceiveApplyListResponseBody{}".
        StringBuilder replace = sb.replace(0, 2, "GetFriendReceiveApplyListResponseBody{");
        replace.append('}');
        return replace.toString();
    }

    private static final class ProtoAdapter_GetFriendReceiveApplyListResponseBody extends ProtoAdapter<GetFriendReceiveApplyListResponseBody> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_GetFriendReceiveApplyListResponseBody() {
            // LENGTH_DELIMITED because an embedded message of this type is written as a
            // length-prefixed byte run.
            super(FieldEncoding.LENGTH_DELIMITED, GetFriendReceiveApplyListResponseBody.class);
        }

        @Override
        public int encodedSize(GetFriendReceiveApplyListResponseBody getFriendReceiveApplyListResponseBody) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{getFriendReceiveApplyListResponseBody}, this, changeQuickRedirect, false, 16486);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            // The size is the sum of each field's tagged size plus the raw unknown bytes. A null
            // scalar or empty list adds 0. This must match exactly what encode writes.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, getFriendReceiveApplyListResponseBody.next_cursor) + ProtoAdapter.BOOL.encodedSizeWithTag(2, getFriendReceiveApplyListResponseBody.has_more) + ApplyUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, getFriendReceiveApplyListResponseBody.user_list) + ProtoAdapter.INT64.encodedSizeWithTag(4, getFriendReceiveApplyListResponseBody.total_count) + getFriendReceiveApplyListResponseBody.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, GetFriendReceiveApplyListResponseBody getFriendReceiveApplyListResponseBody) throws IOException {
            if (PatchProxy.proxy(new Object[]{protoWriter, getFriendReceiveApplyListResponseBody}, this, changeQuickRedirect, false, 16485).isSupported) {
                return;
            }
            // Fields are written in tag order 1 to 4, and a null scalar writes nothing. The
            // unknown-field bytes are appended last, as they were captured.
            ProtoAdapter.INT64.encodeWithTag(protoWriter, 1, getFriendReceiveApplyListResponseBody.next_cursor);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 2, getFriendReceiveApplyListResponseBody.has_more);
            ApplyUserInfo.ADAPTER.asRepeated().encodeWithTag(protoWriter, 3, getFriendReceiveApplyListResponseBody.user_list);
            ProtoAdapter.INT64.encodeWithTag(protoWriter, 4, getFriendReceiveApplyListResponseBody.total_count);
            protoWriter.writeBytes(getFriendReceiveApplyListResponseBody.unknownFields());
        }

        @Override
        public GetFriendReceiveApplyListResponseBody decode(ProtoReader protoReader) throws IOException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{protoReader}, this, changeQuickRedirect, false, 16487);
            if (result.isSupported) {
                return (GetFriendReceiveApplyListResponseBody) result.result;
            }
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage to close this
            // message's length scope.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                // A value of -1 means the message's bytes are used up, so the built message is
                // returned.
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    // If a scalar tag appears more than once, the later value overwrites the
                    // earlier one.
                    builder.next_cursor(ProtoAdapter.INT64.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.has_more(ProtoAdapter.BOOL.decode(protoReader));
                } else if (nextTag == 3) {
                    // Each tag-3 record appends one decoded element, so the list keeps the order
                    // of the records on the wire.
                    builder.user_list.add(ApplyUserInfo.ADAPTER.decode(protoReader));
                } else if (nextTag != 4) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    // The unknown value is read with the raw adapter for its wire type and stored
                    // with its tag, so encode can write it back.
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.total_count(ProtoAdapter.INT64.decode(protoReader));
                }
            }
        }

        @Override
        public GetFriendReceiveApplyListResponseBody redact(GetFriendReceiveApplyListResponseBody getFriendReceiveApplyListResponseBody) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{getFriendReceiveApplyListResponseBody}, this, changeQuickRedirect, false, 16484);
            if (result.isSupported) {
                return (GetFriendReceiveApplyListResponseBody) result.result;
            }
            // Each list element is redacted through ApplyUserInfo's adapter and unknown fields are
            // dropped. The three scalars are copied through unchanged.
            Builder newBuilder = getFriendReceiveApplyListResponseBody.newBuilder();
            Internal.redactElements(newBuilder.user_list, ApplyUserInfo.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetFriendReceiveApplyListResponseBody, Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Boolean has_more;
        public Long next_cursor;
        public Long total_count;
        /**
         * The list starts as an empty mutable list so decode can append to it directly.
         */
        public List<ApplyUserInfo> user_list = Internal.newMutableList();

        public Builder next_cursor(Long next_cursor) {
            this.next_cursor = next_cursor;
            return this;
        }

        public Builder has_more(Boolean has_more) {
            this.has_more = has_more;
            return this;
        }

        public Builder user_list(List<ApplyUserInfo> user_list) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{user_list}, this, changeQuickRedirect, false, 16483);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // Null elements are rejected here. The list is then stored by reference, and the copy
            // happens only when build() calls the constructor.
            Internal.checkElementsNotNull(user_list);
            this.user_list = user_list;
            return this;
        }

        public Builder total_count(Long total_count) {
            this.total_count = total_count;
            return this;
        }

        @Override
        public GetFriendReceiveApplyListResponseBody build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16482);
            if (result.isSupported) {
                return (GetFriendReceiveApplyListResponseBody) result.result;
            }
            // No field is required, so build() never fails for a missing value; any scalar that
            // was never set stays null.
            return new GetFriendReceiveApplyListResponseBody(this.next_cursor, this.has_more, this.user_list, this.total_count, super.buildUnknownFields());
        }
    }
}
