/*
 * Holds the result of a global search as an immutable Wire protobuf message: a list of
 * ConversationCoreInfo entries (tag 1), a list of MessageBody entries (tag 2), a required boolean
 * (tag 3) and a required string (tag 4). The nested adapter reads bytes into a Builder one tagged
 * record at a time and then calls build. build rejects any body that lacks has_more or scroll_id.
 * encode and encodedSize walk the same four tags in order and append unknown fields unchanged.
 * newBuilder turns a message back into a mutable Builder, which redact relies on. Each non-trivial
 * method first asks PatchProxy about its numeric id and, when the result is supported, returns
 * that result instead of running its own body.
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

public final class GlobalMessageSearchResponseBody extends Message<GlobalMessageSearchResponseBody, GlobalMessageSearchResponseBody.Builder> {
    /**
     * Passed to every PatchProxy.proxy call in this class; the proxy's isSupported answer decides
     * whether a method body runs at all.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handed to the Message super constructor, so the base class serializes instances through this
     * adapter.
     */
    public static final ProtoAdapter<GlobalMessageSearchResponseBody> ADAPTER = new ProtoAdapter_GlobalMessageSearchResponseBody();
    /**
     * Neither default is applied by build here; a missing has_more or scroll_id makes build throw
     * instead of falling back to these values.
     */
    public static final Boolean DEFAULT_HAS_MORE = false;
    public static final String DEFAULT_SCROLL_ID = "";
    private static final long serialVersionUID = 0;
    /**
     * Repeated field: every tag-1 record on the wire adds one element, in wire order.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationCoreInfo#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<ConversationCoreInfo> conv_result;
    @WireField(adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
    public final List<MessageBody> message_result;
    /**
     * Required field: build refuses a null value, which is why equals and hashCode call methods on
     * it without a null check.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", label = WireField.Label.REQUIRED, tag = 3)
    public final Boolean has_more;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 4)
    public final String scroll_id;

    /**
     * Builds a message that carries no unknown fields.
     */
    public GlobalMessageSearchResponseBody(List<ConversationCoreInfo> convResult, List<MessageBody> messageResult, Boolean hasMore, String scrollId) {
        this(convResult, messageResult, hasMore, scrollId, ByteString.EMPTY);
    }

    /**
     * immutableCopyOf snapshots both lists, so later changes to a Builder's or caller's list
     * cannot alter this message.
     */
    public GlobalMessageSearchResponseBody(List<ConversationCoreInfo> convResult, List<MessageBody> messageResult, Boolean hasMore, String scrollId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conv_result = Internal.immutableCopyOf("conv_result", convResult);
        this.message_result = Internal.immutableCopyOf("message_result", messageResult);
        this.has_more = hasMore;
        this.scroll_id = scrollId;
    }

    /**
     * Gives the builder mutable copies of both lists, so callers such as redact can edit elements
     * without touching this immutable message.
     */
    public Builder newBuilder() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16746);
        if (proxy.isSupported) {
            return (Builder) proxy.result;
        }
        Builder builder = new Builder();
        builder.conv_result = Internal.copyOf("conv_result", this.conv_result);
        builder.message_result = Internal.copyOf("message_result", this.message_result);
        builder.has_more = this.has_more;
        builder.scroll_id = this.scroll_id;
        // Carries unrecognised tags over, so rebuilding and re-encoding keeps bytes this class
        // does not model.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 16745);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GlobalMessageSearchResponseBody)) {
            return false;
        }
        GlobalMessageSearchResponseBody globalMessageSearchResponseBody = (GlobalMessageSearchResponseBody) obj;
        // Unknown fields take part in equality: two bodies with identical known fields but
        // different unrecognised tags are unequal.
        if (!(unknownFields().equals(globalMessageSearchResponseBody.unknownFields()) && this.conv_result.equals(globalMessageSearchResponseBody.conv_result) && this.message_result.equals(globalMessageSearchResponseBody.message_result) && this.has_more.equals(globalMessageSearchResponseBody.has_more) && this.scroll_id.equals(globalMessageSearchResponseBody.scroll_id))) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16744);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // hashCode is the cache field inherited from Message, and 0 means not yet computed. A true
        // result of 0 is therefore recomputed on every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Folds the field hashes in declaration order with multiplier 37. With hashes u, c, m, h,
        // s the result is (((u*37+c)*37+m)*37+h)*37+s, and int overflow wraps silently.
        int hashCode = (((((((unknownFields().hashCode() * 37) + this.conv_result.hashCode()) * 37) + this.message_result.hashCode()) * 37) + this.has_more.hashCode()) * 37) + this.scroll_id.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16747);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Empty lists are left out of the text; has_more and scroll_id are always printed.
        StringBuilder sb = new StringBuilder();
        List<ConversationCoreInfo> convResult = this.conv_result;
        if (convResult != null && !convResult.isEmpty()) {
            sb.append(", conv_result=");
            sb.append(this.conv_result);
        }
        List<MessageBody> messageResult = this.message_result;
        if (messageResult != null && !messageResult.isEmpty()) {
            sb.append(", message_result=");
            sb.append(this.message_result);
        }
        sb.append(", has_more=");
        sb.append(this.has_more);
        sb.append(", scroll_id=");
        sb.append(this.scroll_id);
        // Every part begins with ", ". Swapping the first two characters for the class name turns
        // ", has_more=true, scroll_id=x" into "GlobalMessageSearchResponseBody{has_more=true,
        // scroll_id=x}". has_more is always appended, so the buffer is never empty here.
        StringBuilder replace = sb.replace(0, 2, "GlobalMessageSearchResponseBody{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Serializer for this message. encodedSize, encode and decode must agree on the tag numbers
     * and adapters used for each field.
     */
    private static final class ProtoAdapter_GlobalMessageSearchResponseBody extends ProtoAdapter<GlobalMessageSearchResponseBody> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_GlobalMessageSearchResponseBody() {
            // LENGTH_DELIMITED because, when nested, the message is written as a length prefix
            // followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, GlobalMessageSearchResponseBody.class);
        }

        public int encodedSize(GlobalMessageSearchResponseBody globalMessageSearchResponseBody) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{globalMessageSearchResponseBody}, this, changeQuickRedirect, false, 16742);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
            // Sums the tagged size of each field plus the raw unknown bytes. This must equal what
            // encode writes, or length prefixes of enclosing messages come out wrong.
            return ConversationCoreInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, globalMessageSearchResponseBody.conv_result) + MessageBody.ADAPTER.asRepeated().encodedSizeWithTag(2, globalMessageSearchResponseBody.message_result) + ProtoAdapter.BOOL.encodedSizeWithTag(3, globalMessageSearchResponseBody.has_more) + ProtoAdapter.STRING.encodedSizeWithTag(4, globalMessageSearchResponseBody.scroll_id) + globalMessageSearchResponseBody.unknownFields().size();
        }

        public void encode(ProtoWriter protoWriter, GlobalMessageSearchResponseBody globalMessageSearchResponseBody) throws IOException {
            if (!PatchProxy.proxy(new Object[]{protoWriter, globalMessageSearchResponseBody}, this, changeQuickRedirect, false, 16743).isSupported) {
                // Writes tags 1 through 4 in order, then the unknown-field bytes verbatim.
                ConversationCoreInfo.ADAPTER.asRepeated().encodeWithTag(protoWriter, 1, globalMessageSearchResponseBody.conv_result);
                MessageBody.ADAPTER.asRepeated().encodeWithTag(protoWriter, 2, globalMessageSearchResponseBody.message_result);
                ProtoAdapter.BOOL.encodeWithTag(protoWriter, 3, globalMessageSearchResponseBody.has_more);
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, globalMessageSearchResponseBody.scroll_id);
                protoWriter.writeBytes(globalMessageSearchResponseBody.unknownFields());
            }
        }

        public GlobalMessageSearchResponseBody decode(ProtoReader protoReader) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{protoReader}, this, changeQuickRedirect, false, 16740);
            if (proxy.isSupported) {
                return (GlobalMessageSearchResponseBody) proxy.result;
            }
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage once nextTag reports
            // -1, the end of this message's bytes.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    // build enforces the required fields, so a stream with no tag-3 or tag-4
                    // record makes decode throw.
                    return builder.build();
                } else if (nextTag == 1) {
                    // Each tag-1 record decodes one nested ConversationCoreInfo and appends it to
                    // the list.
                    builder.conv_result.add(ConversationCoreInfo.ADAPTER.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.message_result.add(MessageBody.ADAPTER.decode(protoReader));
                } else if (nextTag == 3) {
                    builder.has_more(ProtoAdapter.BOOL.decode(protoReader));
                } else if (nextTag != 4) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.scroll_id(ProtoAdapter.STRING.decode(protoReader));
                }
            }
        }

        /**
         * Runs each list element through its own adapter's redact and drops unknown fields;
         * has_more and scroll_id pass through unchanged.
         */
        public GlobalMessageSearchResponseBody redact(GlobalMessageSearchResponseBody globalMessageSearchResponseBody) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{globalMessageSearchResponseBody}, this, changeQuickRedirect, false, 16741);
            if (proxy.isSupported) {
                return (GlobalMessageSearchResponseBody) proxy.result;
            }
            Builder newBuilder = globalMessageSearchResponseBody.newBuilder();
            Internal.redactElements(newBuilder.conv_result, ConversationCoreInfo.ADAPTER);
            Internal.redactElements(newBuilder.message_result, MessageBody.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable counterpart used by decode and newBuilder. Scalar fields start null; the lists start
     * empty.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<GlobalMessageSearchResponseBody, Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Boolean has_more;
        public String scroll_id;
        /**
         * Mutable from the start, so decode can append elements directly while reading.
         */
        public List<ConversationCoreInfo> conv_result = Internal.newMutableList();
        public List<MessageBody> message_result = Internal.newMutableList();

        /**
         * Rejects null elements, then stores the caller's list itself rather than a copy. The
         * caller's later edits reach the builder until build copies the list.
         */
        public Builder conv_result(List<ConversationCoreInfo> conv_result) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{conv_result}, this, changeQuickRedirect, false, 16737);
            if (proxy.isSupported) {
                return (Builder) proxy.result;
            }
            Internal.checkElementsNotNull(conv_result);
            this.conv_result = conv_result;
            return this;
        }

        public Builder message_result(List<MessageBody> message_result) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message_result}, this, changeQuickRedirect, false, 16738);
            if (proxy.isSupported) {
                return (Builder) proxy.result;
            }
            Internal.checkElementsNotNull(message_result);
            this.message_result = message_result;
            return this;
        }

        /**
         * Plain setters with no PatchProxy check and no null check; a null is only caught later by
         * build.
         */
        public Builder has_more(Boolean has_more) {
            this.has_more = has_more;
            return this;
        }

        public Builder scroll_id(String scroll_id) {
            this.scroll_id = scroll_id;
            return this;
        }

        public GlobalMessageSearchResponseBody build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16739);
            if (proxy.isSupported) {
                return (GlobalMessageSearchResponseBody) proxy.result;
            }
            // missingRequiredFields gets both values with their names. For example, with has_more
            // set and scroll_id null, only scroll_id is reported as missing.
            Boolean hasMore = this.has_more;
            if (hasMore == null || this.scroll_id == null) {
                throw Internal.missingRequiredFields(hasMore, "has_more", this.scroll_id, "scroll_id");
            }
            return new GlobalMessageSearchResponseBody(this.conv_result, this.message_result, this.has_more, this.scroll_id, super.buildUnknownFields());
        }
    }
}
