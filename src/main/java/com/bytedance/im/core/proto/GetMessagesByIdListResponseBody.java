/*
 * Holds the reply to a fetch by message id: a single repeated list of MessageInfo entries,
 * converted to and from protobuf bytes through Wire. Decoding walks the tags, appending each
 * MessageInfo decoded by that type's own adapter to a Builder, and build() turns the list into an
 * immutable copy. Encoding and size work the other way, writing each entry under tag 1 and then
 * any kept unknown fields. As in the request class, most methods first consult PatchProxy and
 * return its result when it reports isSupported.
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
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class GetMessagesByIdListResponseBody extends Message<GetMessagesByIdListResponseBody, GetMessagesByIdListResponseBody.Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ProtoAdapter<GetMessagesByIdListResponseBody> ADAPTER = new ProtoAdapter_GetMessagesByIdListResponseBody();
    private static final long serialVersionUID = 0L;
    /**
     * Each list element is encoded as its own tag 1 entry, using MessageInfo's adapter.
     */
    @WireField(
            tag = 1,
            adapter = "com.bytedance.im.core.proto.MessageInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    @SerializedName("msg_info_list")
    public final List<MessageInfo> msg_info_list;

    public GetMessagesByIdListResponseBody(List<MessageInfo> msg_info_list) {
        this(msg_info_list, ByteString.EMPTY);
    }

    public GetMessagesByIdListResponseBody(List<MessageInfo> msg_info_list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Stored as an immutable copy, so the list cannot be changed through the message.
        this.msg_info_list = Internal.immutableCopyOf("msg_info_list", msg_info_list);
    }

    @Override
    public GetMessagesByIdListResponseBody.Builder newBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41060);
        if(result.isSupported) {
            return (GetMessagesByIdListResponseBody.Builder)result.result;
        }
        GetMessagesByIdListResponseBody.Builder builder = new GetMessagesByIdListResponseBody.Builder();
        // Gives the builder a separate mutable list; the MessageInfo elements are the same
        // objects, not copies.
        builder.msg_info_list = Internal.copyOf("msg_info_list", this.msg_info_list);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41061);
        if(result.isSupported) {
            return (String)result.result;
        }
        return "GetMessagesByIdListResponseBody" + GsonUtil.GSON.toJson(this).toString();
    }

    private static final class ProtoAdapter_GetMessagesByIdListResponseBody extends ProtoAdapter<GetMessagesByIdListResponseBody> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_GetMessagesByIdListResponseBody() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMessagesByIdListResponseBody.class);
        }

        @Override
        public int encodedSize(GetMessagesByIdListResponseBody value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 41059);
            if(result.isSupported) {
                return (Integer)result.result;
            }
            // Size is the tagged length of every MessageInfo entry plus the raw unknown bytes,
            // matching exactly what encode writes.
            return MessageInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.msg_info_list) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMessagesByIdListResponseBody value) throws IOException {
            if(PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 41057).isSupported) {
                return;
            }
            // Each entry is written as one length-delimited tag 1 record in list order, followed
            // by the unknown fields.
            MessageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.msg_info_list);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMessagesByIdListResponseBody decode(ProtoReader reader) throws IOException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 41058);
            if(result.isSupported) {
                return (GetMessagesByIdListResponseBody)result.result;
            }
            // A new Builder is filled while reading and built only after the end tag is reached.
            GetMessagesByIdListResponseBody.Builder builder = new GetMessagesByIdListResponseBody.Builder();

            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    // Reaching tag -1 closes the nested message with the token from beginMessage
                    // and builds the result.
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // One MessageInfo is decoded and appended per tag 1 record, so the list
                        // order follows the wire order.
                        builder.msg_info_list.add(MessageInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with their raw encoding and kept for
                        // re-encoding instead of being lost.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public GetMessagesByIdListResponseBody redact(GetMessagesByIdListResponseBody value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 41056);
            if(result.isSupported) {
                return (GetMessagesByIdListResponseBody)result.result;
            }
            GetMessagesByIdListResponseBody.Builder builder = value.newBuilder();
            // Unlike the request, redaction also goes through each MessageInfo with its own
            // adapter, then drops unknown fields here.
            Internal.redactElements(builder.msg_info_list, MessageInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetMessagesByIdListResponseBody, GetMessagesByIdListResponseBody.Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Empty mutable list, so decode and callers can append without setting it first.
         */
        public List<MessageInfo> msg_info_list = Internal.newMutableList();

        public Builder() {
        }

        public GetMessagesByIdListResponseBody.Builder msg_info_list(List<MessageInfo> msg_info_list) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{msg_info_list}, this, changeQuickRedirect, false, 41054);
            if(result.isSupported) {
                return (GetMessagesByIdListResponseBody.Builder)result.result;
            }
            // A list containing a null element is rejected; the accepted list is held by reference
            // until build.
            Internal.checkElementsNotNull(msg_info_list);
            this.msg_info_list = msg_info_list;
            return this;
        }

        @Override
        public GetMessagesByIdListResponseBody build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41055);
            if(result.isSupported) {
                return (GetMessagesByIdListResponseBody)result.result;
            }
            // Combines the list with the unknown fields collected on this builder; the constructor
            // makes the immutable copy.
            return new GetMessagesByIdListResponseBody(this.msg_info_list, super.buildUnknownFields());
        }
    }
}
