/*
 * Holds one page of in-conversation message search results as an immutable protobuf message: a
 * repeated list of MessageBody results, a has_more flag, a scroll_id cursor, and any unknown
 * fields. Decoding fills a Builder from tags 1 to 3 and finishes with build, which throws unless
 * has_more and scroll_id were present. newBuilder copies an instance back into a Builder, and
 * redact uses it to strip data and rebuild. Most methods first consult PatchProxy and return its
 * result whenever it reports isSupported, skipping their own logic.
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

public final class ConversationMessageSearchResponseBody extends Message<ConversationMessageSearchResponseBody, ConversationMessageSearchResponseBody.Builder> {
    /**
     * Handed to Message in the constructor, so each instance encodes and decodes through it.
     */
    public static final ProtoAdapter<ConversationMessageSearchResponseBody> ADAPTER = new ProtoAdapter_ConversationMessageSearchResponseBody();
    public static final Boolean DEFAULT_HAS_MORE = false;
    public static final String DEFAULT_SCROLL_ID = "";
    private static final long serialVersionUID = 0;
    /**
     * Static hook passed into every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Required tag 2, guaranteed non-null by Builder.build. equals and hashCode dereference it
     * directly.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final Boolean has_more;
    /**
     * Tag 1, repeated, although declared between tags 2 and 3. The adapter still writes tag 1
     * first.
     */
    @WireField(
            adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 1
    )
    public final List<MessageBody> message_result;
    /**
     * Required tag 3, the paging cursor string. build rejects a null value, but an empty string is
     * accepted.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 3
    )
    public final String scroll_id;

    public ConversationMessageSearchResponseBody(List<MessageBody> messageResult, Boolean hasMore, String scrollId) {
        // Uses ByteString.EMPTY, so an instance built this way has no unknown fields.
        this(messageResult, hasMore, scrollId, ByteString.EMPTY);
    }

    public ConversationMessageSearchResponseBody(List<MessageBody> messageResult, Boolean hasMore, String scrollId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Internal.immutableCopyOf snapshots the caller's list, so later edits to that list do not
        // reach this message.
        this.message_result = Internal.immutableCopyOf("message_result", messageResult);
        this.has_more = hasMore;
        this.scroll_id = scrollId;
    }

    public ConversationMessageSearchResponseBody.Builder newBuilder() {
        // A supported hook short-circuits and returns its own Builder.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15953);
        if (proxyResult.isSupported) {
            return (ConversationMessageSearchResponseBody.Builder)proxyResult.result;
        } else {
            ConversationMessageSearchResponseBody.Builder builder = new ConversationMessageSearchResponseBody.Builder();
            // A mutable copy, so changing the builder's list cannot alter this immutable message.
            builder.message_result = Internal.copyOf("message_result", this.message_result);
            builder.has_more = this.has_more;
            builder.scroll_id = this.scroll_id;
            // Keeps unknown fields, so a message rebuilt from this builder re-encodes the same
            // unknown bytes.
            builder.addUnknownFields(this.unknownFields());
            return builder;
        }
    }

    public boolean equals(Object other) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 15951);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else if (other == this) {
            return true;
        } else if (!(other instanceof ConversationMessageSearchResponseBody)) {
            return false;
        } else {
            ConversationMessageSearchResponseBody body = (ConversationMessageSearchResponseBody)other;
            // Compares unknown fields first, then all three known fields. None of these is
            // null-checked, because build requires has_more and scroll_id.
            return this.unknownFields().equals(body.unknownFields()) && this.message_result.equals(body.message_result) && this.has_more.equals(body.has_more) && this.scroll_id.equals(body.scroll_id);
        }
    }

    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15950);
        int resultHash;
        if (proxyResult.isSupported) {
            resultHash = (Integer)proxyResult.result;
        } else {
            int hash = this.hashCode;
            // 0 marks "not yet computed" in the inherited cache field, so a true hash of 0 is
            // recomputed on each call.
            if (hash == 0) {
                hash = this.unknownFields().hashCode();
                // Folds unknown fields, message_result, has_more and scroll_id with multiplier 37.
                // For example, with hashes 1, 0, 0 and 2 the result is 1·37³ + 2 = 50655.
                hash = ((hash * 37 + this.message_result.hashCode()) * 37 + this.has_more.hashCode()) * 37 + this.scroll_id.hashCode();
                this.hashCode = hash;
            }

            resultHash = hash;
        }

        return resultHash;
    }

    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15952);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            StringBuilder builder = new StringBuilder();
            // Skips an empty result list. Each appended part begins with ", ", and the first one
            // is overwritten on the replace below.
            if (this.message_result != null && !this.message_result.isEmpty()) {
                builder.append(", message_result=");
                builder.append(this.message_result);
            }

            builder.append(", has_more=").append(this.has_more);
            builder.append(", scroll_id=").append(this.scroll_id);
            // Characters 0 and 1 are always a ", " because has_more is always appended. The output
            // is like "ConversationMessageSearchResponseBody{has_more=true, scroll_id=x}".
            builder.replace(0, 2, "ConversationMessageSearchResponseBody{");
            builder.append('}');
            return builder.toString();
        }
    }

    /**
     * Wire adapter for this message. Its size, encode and decode paths must cover the same three
     * tags.
     */
    private static final class ProtoAdapter_ConversationMessageSearchResponseBody extends ProtoAdapter<ConversationMessageSearchResponseBody> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_ConversationMessageSearchResponseBody() {
            // LENGTH_DELIMITED: when nested, the message is written with a length prefix.
            super(FieldEncoding.LENGTH_DELIMITED, ConversationMessageSearchResponseBody.class);
        }

        public int encodedSize(ConversationMessageSearchResponseBody body) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 15949);
            if (proxyResult.isSupported) {
                return (Integer)proxyResult.result;
            } else {
                // Sizes are computed with the same adapters and tags that encode uses, so the
                // total matches the bytes actually written.
                int messageResultSize = MessageBody.ADAPTER.asRepeated().encodedSizeWithTag(1, body.message_result);
                int hasMoreSize = ProtoAdapter.BOOL.encodedSizeWithTag(2, body.has_more);
                return messageResultSize + hasMoreSize + ProtoAdapter.STRING.encodedSizeWithTag(3, body.scroll_id) + body.unknownFields().size();
            }
        }

        public void encode(ProtoWriter writer, ConversationMessageSearchResponseBody body) throws IOException {
            // When the hook supports the call, encoding is delegated and nothing is written here.
            if (!PatchProxy.proxy(new Object[]{writer, body}, this, changeQuickRedirect, false, 15947).isSupported) {
                MessageBody.ADAPTER.asRepeated().encodeWithTag(writer, 1, body.message_result);
                ProtoAdapter.BOOL.encodeWithTag(writer, 2, body.has_more);
                ProtoAdapter.STRING.encodeWithTag(writer, 3, body.scroll_id);
                writer.writeBytes(body.unknownFields());
            }
        }

        public ConversationMessageSearchResponseBody decode(ProtoReader reader) throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 15946);
            if (proxyResult.isSupported) {
                return (ConversationMessageSearchResponseBody)proxyResult.result;
            } else {
                ConversationMessageSearchResponseBody.Builder builder = new ConversationMessageSearchResponseBody.Builder();
                // beginMessage limits reading to this message's bytes, and the matching endMessage
                // must get the same token.
                long token = reader.beginMessage();

                while(true) {
                    int tag = reader.nextTag();
                    // -1 ends the loop. build then enforces the two required fields and throws if
                    // either tag was missing.
                    if (tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }

                    switch(tag) {
                    case 1:
                        // Appends one MessageBody per tag-1 entry, preserving wire order.
                        builder.message_result.add(MessageBody.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.has_more(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 3:
                        builder.scroll_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any other tag is stored with its peeked encoding so it is written back
                        // unchanged on encode.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
        }

        public ConversationMessageSearchResponseBody redact(ConversationMessageSearchResponseBody body) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 15948);
            if (proxyResult.isSupported) {
                return (ConversationMessageSearchResponseBody)proxyResult.result;
            } else {
                ConversationMessageSearchResponseBody.Builder builder = body.newBuilder();
                // Redacts each MessageBody through its own adapter and clears unknown fields.
                // has_more and scroll_id stay as they were.
                Internal.redactElements(builder.message_result, MessageBody.ADAPTER);
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Mutable form used by decode, newBuilder and callers. build validates it and freezes it into
     * a message.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<ConversationMessageSearchResponseBody, ConversationMessageSearchResponseBody.Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Boolean has_more;
        public List<MessageBody> message_result;
        public String scroll_id;

        public Builder() {
            // An empty mutable list lets decode append results directly.
            this.message_result = Internal.newMutableList();
        }

        public ConversationMessageSearchResponseBody.Builder message_result(List<MessageBody> messageResult) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageResult}, this, changeQuickRedirect, false, 15945);
            if (proxyResult.isSupported) {
                return (ConversationMessageSearchResponseBody.Builder)proxyResult.result;
            } else {
                // Null elements are rejected. The list itself is kept by reference until build
                // copies it.
                Internal.checkElementsNotNull(messageResult);
                this.message_result = messageResult;
                return this;
            }
        }

        public ConversationMessageSearchResponseBody.Builder has_more(Boolean hasMore) {
            this.has_more = hasMore;
            return this;
        }

        public ConversationMessageSearchResponseBody.Builder scroll_id(String scrollId) {
            this.scroll_id = scrollId;
            return this;
        }

        public ConversationMessageSearchResponseBody build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15944);
            if (proxyResult.isSupported) {
                return (ConversationMessageSearchResponseBody)proxyResult.result;
            } else if (this.has_more != null && this.scroll_id != null) {
                return new ConversationMessageSearchResponseBody(this.message_result, this.has_more, this.scroll_id, super.buildUnknownFields());
            } else {
                // The thrown exception names each of has_more and scroll_id that is still null.
                throw Internal.missingRequiredFields(this.has_more, "has_more", this.scroll_id, "scroll_id");
            }
        }
    }
}
