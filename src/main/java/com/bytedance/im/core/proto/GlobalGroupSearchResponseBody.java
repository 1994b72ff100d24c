/*
 * Represents the reply to a group search as an immutable protobuf message handled by the Wire
 * library. It carries a repeated list of conversation records, a required more-results flag, a
 * required scroll cursor and an optional total. The nested Builder collects values, and build()
 * refuses to finish unless has_more and scroll_id are set. The private adapter sizes, writes and
 * reads the wire form, and it decodes each tag into a fresh Builder, so a payload without tag 2 or
 * tag 3 fails at the final build(). Every overridden method first calls PatchProxy.proxy and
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
import java.util.List;

import okio.ByteString;

public final class GlobalGroupSearchResponseBody extends Message<GlobalGroupSearchResponseBody, GlobalGroupSearchResponseBody.Builder> {
    /**
     * Read by each PatchProxy.proxy call in the outer class; the Builder and the adapter each
     * declare their own field of this name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed to the Message superclass in the constructor, so encoding and decoding of this type
     * go through the adapter below.
     */
    public static final ProtoAdapter<GlobalGroupSearchResponseBody> ADAPTER = new ProtoAdapter_GlobalGroupSearchResponseBody();

    /**
     * Declared default for tag 2; build() never substitutes it, so a missing has_more is an error
     * rather than false.
     */
    public static final Boolean DEFAULT_HAS_MORE = false;

    public static final String DEFAULT_SCROLL_ID = "";

    public static final Long DEFAULT_TOTAL_COUNT = 0L;

    /**
     * The constructor stores an immutable copy, so later edits to a Builder's or caller's list
     * never show through this field.
     */
    @WireField(
            tag = 1,
            label = WireField.Label.REPEATED,
            adapter = "com.bytedance.im.core.proto.ConversationCoreInfo#ADAPTER"
    )
    public final List<ConversationCoreInfo> conversations;

    /**
     * whether there is more
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED
    )
    public final Boolean has_more;

    /**
     * Required like has_more; equals and hashCode call its methods without a null check, so
     * objects made through the public constructors need it non-null.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String scroll_id;

    /**
     * the total count
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long total_count;

    private static final long serialVersionUID = 0L;

    /**
     * Uses ByteString.EMPTY, so encoding such an instance appends no extra unknown bytes.
     */
    public GlobalGroupSearchResponseBody(List<ConversationCoreInfo> conversations, Boolean has_more, String scroll_id, Long total_count) {
        this(conversations, has_more, scroll_id, total_count, ByteString.EMPTY);
    }

    public GlobalGroupSearchResponseBody(List<ConversationCoreInfo> conversations, Boolean has_more, String scroll_id, Long total_count, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The field name is passed so that a failure on a null list can name the field.
        this.conversations = Internal.immutableCopyOf("conversations", conversations);
        this.has_more = has_more;
        this.scroll_id = scroll_id;
        this.total_count = total_count;
    }

    @Override
    public Builder newBuilder() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16727);
        if (proxyResult.isSupported) {
            return (Builder) proxyResult.result;
        }
        Builder builder = new Builder();
        // Gives the Builder a mutable copy, so adding to builder.conversations leaves this message
        // unchanged.
        builder.conversations = Internal.copyOf("conversations", conversations);
        builder.has_more = has_more;
        builder.scroll_id = scroll_id;
        builder.total_count = total_count;
        // Carries unknown fields over, so newBuilder().build() reproduces the same bytes on
        // encode.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 16725);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof GlobalGroupSearchResponseBody)) {
            return false;
        }
        GlobalGroupSearchResponseBody o = (GlobalGroupSearchResponseBody) other;
        // Only total_count goes through the null-safe Internal.equals, because the other fields
        // are always set when built through Builder.build().
        return unknownFields().equals(o.unknownFields())
                && conversations.equals(o.conversations)
                && has_more.equals(o.has_more)
                && scroll_id.equals(o.scroll_id)
                && Internal.equals(total_count, o.total_count);
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16724);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Uses the hash cached in the Message field hashCode, where 0 means not yet computed; a
        // real hash of 0 is recomputed each call. Each step multiplies by 37 and adds the next
        // hash, so if the running value is 5 and has_more is true, the next value is 5*37+1231 =
        // 1416.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + conversations.hashCode();
            result = result * 37 + has_more.hashCode();
            result = result * 37 + scroll_id.hashCode();
            result = result * 37 + (total_count != null ? total_count.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16726);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Each part begins with ", "; the replace at the end turns the first two characters into
        // the class prefix. With no conversations and no total, has_more=true and scroll_id "a"
        // give "GlobalGroupSearchResponseBody{has_more=true, scroll_id=a}".
        StringBuilder builder = new StringBuilder();
        // Empty lists are left out of the text, just like a null total_count.
        if (conversations != null && !conversations.isEmpty()) {
            builder.append(", conversations=");
            builder.append(conversations);
        }
        builder.append(", has_more=");
        builder.append(has_more);
        builder.append(", scroll_id=");
        builder.append(scroll_id);
        if (total_count != null) {
            builder.append(", total_count=");
            builder.append(total_count);
        }
        return builder.replace(0, 2, "GlobalGroupSearchResponseBody{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GlobalGroupSearchResponseBody, Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public List<ConversationCoreInfo> conversations;

        public Boolean has_more;

        public String scroll_id;

        public Long total_count;

        public Builder() {
            // Starts with an empty mutable list, so the decoder can append one element per tag-1
            // record without calling the setter.
            conversations = Internal.newMutableList();
        }

        public Builder conversations(List<ConversationCoreInfo> conversations) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{conversations}, this, changeQuickRedirect, false, 16718);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // Throws on a null element; the caller's list itself is kept, not copied, until
            // build() copies it.
            Internal.checkElementsNotNull(conversations);
            this.conversations = conversations;
            return this;
        }

        /**
         * whether there is more
         */
        public Builder has_more(Boolean has_more) {
            this.has_more = has_more;
            return this;
        }

        public Builder scroll_id(String scroll_id) {
            this.scroll_id = scroll_id;
            return this;
        }

        /**
         * the total count
         */
        public Builder total_count(Long total_count) {
            this.total_count = total_count;
            return this;
        }

        @Override
        public GlobalGroupSearchResponseBody build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16719);
            if (proxyResult.isSupported) {
                return (GlobalGroupSearchResponseBody) proxyResult.result;
            }
            // Both fields are required on the wire; missingRequiredFields builds an exception
            // naming whichever of them is null.
            if (has_more == null
                    || scroll_id == null) {
                throw Internal.missingRequiredFields(has_more, "has_more",
                        scroll_id, "scroll_id");
            }
            // Unknown fields gathered by addUnknownField or addUnknownFields are packed into bytes
            // and kept on the new message.
            return new GlobalGroupSearchResponseBody(conversations, has_more, scroll_id, total_count, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GlobalGroupSearchResponseBody extends ProtoAdapter<GlobalGroupSearchResponseBody> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_GlobalGroupSearchResponseBody() {
            // Messages are length-prefixed when nested, hence LENGTH_DELIMITED.
            super(FieldEncoding.LENGTH_DELIMITED, GlobalGroupSearchResponseBody.class);
        }

        @Override
        public int encodedSize(GlobalGroupSearchResponseBody value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16720);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // Must agree with encode field for field; null optional values add 0, and the repeated
            // adapter counts a tag for each element separately.
            return ConversationCoreInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.conversations)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.has_more)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.scroll_id)
                    + ProtoAdapter.INT64.encodedSizeWithTag(4, value.total_count)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GlobalGroupSearchResponseBody value) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 16722).isSupported) {
                return;
            }
            // Fields are written in tag order, with the stored unknown bytes appended last.
            ConversationCoreInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.conversations);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.has_more);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.scroll_id);
            ProtoAdapter.INT64.encodeWithTag(writer, 4, value.total_count);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GlobalGroupSearchResponseBody decode(ProtoReader reader) throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 16721);
            if (proxyResult.isSupported) {
                return (GlobalGroupSearchResponseBody) proxyResult.result;
            }
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once the end of this message is reached.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // Each occurrence of tag 1 adds one record, so order in the payload is
                        // kept in the list.
                        builder.conversations.add(ConversationCoreInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.has_more(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 3:
                        builder.scroll_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.total_count(ProtoAdapter.INT64.decode(reader));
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
            // Throws when tag 2 or tag 3 never appeared in the payload.
            return builder.build();
        }

        @Override
        public GlobalGroupSearchResponseBody redact(GlobalGroupSearchResponseBody value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16723);
            if (proxyResult.isSupported) {
                return (GlobalGroupSearchResponseBody) proxyResult.result;
            }
            Builder builder = value.newBuilder();
            // Replaces each conversation with its redacted form in the builder's copy; has_more,
            // scroll_id and total_count are kept as they are, and unknown fields are dropped.
            Internal.redactElements(builder.conversations, ConversationCoreInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
