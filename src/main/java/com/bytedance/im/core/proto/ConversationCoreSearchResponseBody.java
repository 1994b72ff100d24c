/*
 * Holds one page of conversation search results as an immutable protobuf message: a list of
 * conversations, a has_more flag, a scroll_id cursor, an optional total_count, and any unknown
 * fields read from the wire. The nested adapter decodes bytes into a Builder field by field and
 * then calls build, which fails unless has_more and scroll_id were both set. Encoding writes tags
 * 1 to 4 in order and then appends the unknown bytes. newBuilder copies a message back into a
 * Builder so that redact and callers can change it and rebuild. Most methods first ask PatchProxy
 * whether a replacement is supported and, if so, return its result instead of running their own
 * body.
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

public final class ConversationCoreSearchResponseBody extends Message<ConversationCoreSearchResponseBody, ConversationCoreSearchResponseBody.Builder> {
    /**
     * Passed to super in the constructor, so Message serializes every instance through this
     * adapter.
     */
    public static final ProtoAdapter<ConversationCoreSearchResponseBody> ADAPTER = new ProtoAdapter_ConversationCoreSearchResponseBody();
    public static final Boolean DEFAULT_HAS_MORE = false;
    public static final String DEFAULT_SCROLL_ID = "";
    public static final Long DEFAULT_TOTAL_COUNT = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Static hook handed to each PatchProxy.proxy call in this class and in nothing else.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag 1, repeated: after construction this is an immutable copy, and it is empty when no
     * conversations were decoded.
     */
    @WireField(
            adapter = "com.bytedance.im.core.proto.ConversationCoreInfo#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 1
    )
    public final List<ConversationCoreInfo> conversations;
    /**
     * Required: Builder.build refuses to create a message while this is null, and equals and
     * hashCode call methods on it without a null check.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final Boolean has_more;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 3
    )
    public final String scroll_id;
    /**
     * Optional tag 4: it may be null. hashCode then contributes 0, toString leaves it out, and
     * Wire's encodeWithTag writes nothing for it.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            tag = 4
    )
    public final Long total_count;

    public ConversationCoreSearchResponseBody(List<ConversationCoreInfo> conversations, Boolean hasMore, String scrollId, Long totalCount) {
        // Delegates with ByteString.EMPTY, so a message built this way carries no unknown fields.
        this(conversations, hasMore, scrollId, totalCount, ByteString.EMPTY);
    }

    public ConversationCoreSearchResponseBody(List<ConversationCoreInfo> conversations, Boolean hasMore, String scrollId, Long totalCount, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Copying detaches the message from the caller's list, so later edits to that list cannot
        // change this message.
        this.conversations = Internal.immutableCopyOf("conversations", conversations);
        this.has_more = hasMore;
        this.scroll_id = scrollId;
        this.total_count = totalCount;
    }

    public ConversationCoreSearchResponseBody.Builder newBuilder() {
        // When the hook reports isSupported, the proxied Builder is returned and no copy is made.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15887);
        if (proxyResult.isSupported) {
            return (ConversationCoreSearchResponseBody.Builder)proxyResult.result;
        } else {
            ConversationCoreSearchResponseBody.Builder builder = new ConversationCoreSearchResponseBody.Builder();
            // A mutable copy, so edits made through the builder leave this immutable message
            // unchanged.
            builder.conversations = Internal.copyOf("conversations", this.conversations);
            builder.has_more = this.has_more;
            builder.scroll_id = this.scroll_id;
            builder.total_count = this.total_count;
            // Carrying the unknown fields across keeps them in a rebuilt and re-encoded message.
            builder.addUnknownFields(this.unknownFields());
            return builder;
        }
    }

    public boolean equals(Object other) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 15885);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else if (other == this) {
            return true;
        } else if (!(other instanceof ConversationCoreSearchResponseBody)) {
            return false;
        } else {
            ConversationCoreSearchResponseBody body = (ConversationCoreSearchResponseBody)other;
            // Unknown fields are part of equality, so two messages with equal known fields but
            // different unknown bytes are not equal. total_count goes through Internal.equals
            // because it may be null.
            return this.unknownFields().equals(body.unknownFields()) && this.conversations.equals(body.conversations) && this.has_more.equals(body.has_more) && this.scroll_id.equals(body.scroll_id) && Internal.equals(this.total_count, body.total_count);
        }
    }

    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15884);
        int resultHash;
        if (proxyResult.isSupported) {
            resultHash = (Integer)proxyResult.result;
        } else {
            // The hash is cached in Message's hashCode field, where 0 means not yet computed. A
            // message whose real hash is 0 is therefore recomputed on every call.
            int hash = this.hashCode;
            if (hash == 0) {
                int unknownHash = this.unknownFields().hashCode();
                int conversationsHash = this.conversations.hashCode();
                int hasMoreHash = this.has_more.hashCode();
                int scrollIdHash = this.scroll_id.hashCode();
                Long totalCount = this.total_count;
                int totalCountHash;
                if (totalCount != null) {
                    totalCountHash = totalCount.hashCode();
                } else {
                    totalCountHash = 0;
                }

                // Each component is folded in with multiplier 37. Example: if unknownHash is 1 and
                // every other part is 0, the result is 1·37⁴ = 1874161; if only totalCountHash is
                // 5, the result is 5.
                hash = (((unknownHash * 37 + conversationsHash) * 37 + hasMoreHash) * 37 + scrollIdHash) * 37 + totalCountHash;
                this.hashCode = hash;
            }

            resultHash = hash;
        }

        return resultHash;
    }

    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15886);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            StringBuilder builder = new StringBuilder();
            // An empty conversation list is left out entirely. Every part starts with ", ", and
            // the first of these is replaced below.
            if (this.conversations != null && !this.conversations.isEmpty()) {
                builder.append(", conversations=");
                builder.append(this.conversations);
            }

            builder.append(", has_more=");
            builder.append(this.has_more);
            builder.append(", scroll_id=");
            builder.append(this.scroll_id);
            if (this.total_count != null) {
                builder.append(", total_count=");
                builder.append(this.total_count);
            }

            // Replaces the first two characters, always the leading ", " of has_more or
            // conversations, with the class header. This gives, for example,
            // "ConversationCoreSearchResponseBody{has_more=false, scroll_id=abc}".
            builder.replace(0, 2, "ConversationCoreSearchResponseBody{");
            builder.append('}');
            return builder.toString();
        }
    }

    /**
     * Converts between wire bytes and instances. encodedSize, encode and decode must agree on the
     * same tags 1 to 4.
     */
    private static final class ProtoAdapter_ConversationCoreSearchResponseBody extends ProtoAdapter<ConversationCoreSearchResponseBody> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_ConversationCoreSearchResponseBody() {
            // LENGTH_DELIMITED because the message is written as a length-prefixed block when
            // embedded.
            super(FieldEncoding.LENGTH_DELIMITED, ConversationCoreSearchResponseBody.class);
        }

        public int encodedSize(ConversationCoreSearchResponseBody body) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 15882);
            if (proxyResult.isSupported) {
                return (Integer)proxyResult.result;
            } else {
                // The sum must equal the bytes encode writes; any field added to encode must also
                // be added here, or the length prefixes will be wrong.
                int conversationsSize = ConversationCoreInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, body.conversations);
                int hasMoreSize = ProtoAdapter.BOOL.encodedSizeWithTag(2, body.has_more);
                int scrollIdSize = ProtoAdapter.STRING.encodedSizeWithTag(3, body.scroll_id);
                return conversationsSize + hasMoreSize + scrollIdSize + ProtoAdapter.INT64.encodedSizeWithTag(4, body.total_count) + body.unknownFields().size();
            }
        }

        public void encode(ProtoWriter writer, ConversationCoreSearchResponseBody body) throws IOException {
            // If the hook supports the call, nothing at all is written by this method.
            if (!PatchProxy.proxy(new Object[]{writer, body}, this, changeQuickRedirect, false, 15883).isSupported) {
                ConversationCoreInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, body.conversations);
                ProtoAdapter.BOOL.encodeWithTag(writer, 2, body.has_more);
                ProtoAdapter.STRING.encodeWithTag(writer, 3, body.scroll_id);
                ProtoAdapter.INT64.encodeWithTag(writer, 4, body.total_count);
                writer.writeBytes(body.unknownFields());
            }
        }

        public ConversationCoreSearchResponseBody decode(ProtoReader reader) throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 15880);
            if (proxyResult.isSupported) {
                return (ConversationCoreSearchResponseBody)proxyResult.result;
            } else {
                ConversationCoreSearchResponseBody.Builder builder = new ConversationCoreSearchResponseBody.Builder();
                // The token from beginMessage must be handed back to endMessage when the tags run
                // out.
                long token = reader.beginMessage();

                while(true) {
                    int tag = reader.nextTag();
                    // nextTag returns -1 at the end of this message's bytes. build may then throw
                    // if has_more or scroll_id never appeared.
                    if (tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }

                    switch(tag) {
                    case 1:
                        // Each tag-1 occurrence adds one conversation, so repeated entries keep
                        // their wire order.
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
                        // Unrecognized tags are kept as raw values with their wire encoding, so
                        // they survive a decode and encode round trip.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
        }

        public ConversationCoreSearchResponseBody redact(ConversationCoreSearchResponseBody body) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 15881);
            if (proxyResult.isSupported) {
                return (ConversationCoreSearchResponseBody)proxyResult.result;
            } else {
                ConversationCoreSearchResponseBody.Builder builder = body.newBuilder();
                // Redacts each nested conversation through its own adapter and drops unknown
                // fields. has_more, scroll_id and total_count are kept unchanged.
                Internal.redactElements(builder.conversations, ConversationCoreInfo.ADAPTER);
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Mutable staging area, filled by decode or newBuilder and turned into an immutable message by
     * build.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<ConversationCoreSearchResponseBody, ConversationCoreSearchResponseBody.Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<ConversationCoreInfo> conversations;
        public Boolean has_more;
        public String scroll_id;
        public Long total_count;

        public Builder() {
            // Starts with an empty mutable list so decode can add elements directly without
            // calling the setter.
            this.conversations = Internal.newMutableList();
        }

        public ConversationCoreSearchResponseBody.Builder conversations(List<ConversationCoreInfo> conversations) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{conversations}, this, changeQuickRedirect, false, 15878);
            if (proxyResult.isSupported) {
                return (ConversationCoreSearchResponseBody.Builder)proxyResult.result;
            } else {
                // Rejects a list with null elements. The list is then stored as given, so later
                // edits to it still show up here until build copies it.
                Internal.checkElementsNotNull(conversations);
                this.conversations = conversations;
                return this;
            }
        }

        public ConversationCoreSearchResponseBody.Builder has_more(Boolean hasMore) {
            this.has_more = hasMore;
            return this;
        }

        public ConversationCoreSearchResponseBody.Builder scroll_id(String scrollId) {
            this.scroll_id = scrollId;
            return this;
        }

        public ConversationCoreSearchResponseBody.Builder total_count(Long totalCount) {
            this.total_count = totalCount;
            return this;
        }

        public ConversationCoreSearchResponseBody build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15879);
            if (proxyResult.isSupported) {
                return (ConversationCoreSearchResponseBody)proxyResult.result;
            } else if (this.has_more != null && this.scroll_id != null) {
                return new ConversationCoreSearchResponseBody(this.conversations, this.has_more, this.scroll_id, this.total_count, super.buildUnknownFields());
            } else {
                // Builds an exception that names whichever of has_more and scroll_id is null.
                throw Internal.missingRequiredFields(this.has_more, "has_more", this.scroll_id, "scroll_id");
            }
        }
    }
}
