/*
 * Holds a request that names a conversation by id, type and short id and lists the server message
 * ids to fetch from it, and converts it to and from protobuf bytes through the Wire library.
 * Callers fill a Builder and call build(), which hands the fields and any collected unknown fields
 * to the constructor. The nested adapter writes the fields in tag order and reads them back into a
 * fresh Builder, keeping unrecognised tags as unknown fields. Most methods first ask PatchProxy
 * with a fixed number; when the returned result reports isSupported, that result is returned in
 * place of the method's own body.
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

public final class GetMessagesByIdListRequestBody extends Message<GetMessagesByIdListRequestBody, GetMessagesByIdListRequestBody.Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single adapter shared by every instance; the constructor passes it to Message, and it
     * handles both encoding and decoding.
     */
    public static final ProtoAdapter<GetMessagesByIdListRequestBody> ADAPTER = new ProtoAdapter_GetMessagesByIdListRequestBody();
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_CONVERSATION_ID = "";
    public static final Integer DEFAULT_CONVERSATION_TYPE = 0;
    public static final Long DEFAULT_CONVERSATION_SHORT_ID = 0L;
    /**
     * Tag numbers fix the wire layout, while the SerializedName keys name the fields in the JSON
     * that toString builds.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @SerializedName("conversation_id")
    public final String conversation_id;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @SerializedName("conversation_type")
    public final Integer conversation_type;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    @SerializedName("conversation_short_id")
    public final Long conversation_short_id;
    /**
     * Repeated field: tag 4 may occur many times on the wire, one id per occurrence, and order is
     * kept.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.REPEATED
    )
    @SerializedName("server_message_id_list")
    public final List<Long> server_message_id_list;

    /**
     * Shortcut for messages built without unknown fields, such as ones created directly in code
     * rather than decoded.
     */
    public GetMessagesByIdListRequestBody(String conversation_id, Integer conversation_type, Long conversation_short_id, List<Long> server_message_id_list) {
        this(conversation_id, conversation_type, conversation_short_id, server_message_id_list, ByteString.EMPTY);
    }

    public GetMessagesByIdListRequestBody(String conversation_id, Integer conversation_type, Long conversation_short_id, List<Long> server_message_id_list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = conversation_id;
        this.conversation_type = conversation_type;
        this.conversation_short_id = conversation_short_id;
        // The message keeps an immutable copy, so changing the caller's list afterwards does not
        // change this message.
        this.server_message_id_list = Internal.immutableCopyOf("server_message_id_list", server_message_id_list);
    }

    @Override
    public GetMessagesByIdListRequestBody.Builder newBuilder() {
        // If the proxy reports the call as supported, its result is returned and the normal body
        // below is skipped; the same guard opens the other methods.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41052);
        if(result.isSupported) {
            return (GetMessagesByIdListRequestBody.Builder)result.result;
        }
        GetMessagesByIdListRequestBody.Builder builder = new GetMessagesByIdListRequestBody.Builder();
        builder.conversation_id = this.conversation_id;
        builder.conversation_type = this.conversation_type;
        builder.conversation_short_id = this.conversation_short_id;
        // The builder gets its own mutable list, so adding ids through the builder never touches
        // this message's immutable list.
        builder.server_message_id_list = Internal.copyOf("server_message_id_list", this.server_message_id_list);
        // Unknown fields are carried over so that a decode, newBuilder, build round trip
        // re-encodes them unchanged.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41053);
        if(result.isSupported) {
            return (String)result.result;
        }
        // Produces the class name followed directly by Gson's JSON of the fields, for example
        // GetMessagesByIdListRequestBody{"conversation_id":"abc",...}.
        return "GetMessagesByIdListRequestBody" + GsonUtil.GSON.toJson(this).toString();
    }

    private static final class ProtoAdapter_GetMessagesByIdListRequestBody extends ProtoAdapter<GetMessagesByIdListRequestBody> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProtoAdapter_GetMessagesByIdListRequestBody() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMessagesByIdListRequestBody.class);
        }

        @Override
        public int encodedSize(GetMessagesByIdListRequestBody value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 41048);
            if(result.isSupported) {
                return (Integer)result.result;
            }
            // Sums the tagged size of each field plus the raw unknown bytes; Wire counts a null
            // field as zero bytes, and this total must agree with what encode writes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.conversation_id) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.conversation_type) + ProtoAdapter.INT64.encodedSizeWithTag(3, value.conversation_short_id) + ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(4, value.server_message_id_list) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMessagesByIdListRequestBody value) throws IOException {
            if(PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 41049).isSupported) {
                return;
            }
            // Fields are written in tag order 1 to 4, and Wire writes nothing for a null value, so
            // unset fields are simply absent.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.conversation_id);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.conversation_type);
            ProtoAdapter.INT64.encodeWithTag(writer, 3, value.conversation_short_id);
            ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 4, value.server_message_id_list);
            // Unknown fields go last, as the raw bytes kept from decoding.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMessagesByIdListRequestBody decode(ProtoReader reader) throws IOException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 41050);
            if(result.isSupported) {
                return (GetMessagesByIdListRequestBody)result.result;
            }
            // Decoding fills a Builder so that repeated ids can be appended one at a time before
            // the immutable message is built.
            GetMessagesByIdListRequestBody.Builder builder = new GetMessagesByIdListRequestBody.Builder();

            // The token from beginMessage must be handed back to endMessage to close this nested
            // message correctly.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // A tag of -1 means the message's bytes are used up, so the collected fields are
                // built and returned.
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.conversation_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.conversation_type(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.conversation_short_id(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 4:
                        // Each occurrence of tag 4 appends one id, so ids keep the order in which
                        // they appear on the wire.
                        builder.server_message_id_list.add(ProtoAdapter.INT64.decode(reader));
                        break;
                    default:
                        // Any other tag is read with its raw encoding and kept as an unknown field
                        // rather than dropped, so encode can write it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public GetMessagesByIdListRequestBody redact(GetMessagesByIdListRequestBody value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 41051);
            if(result.isSupported) {
                return (GetMessagesByIdListRequestBody)result.result;
            }
            // No field here is marked for redaction, so redacting only removes the unknown fields.
            GetMessagesByIdListRequestBody.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetMessagesByIdListRequestBody, GetMessagesByIdListRequestBody.Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String conversation_id;
        public Integer conversation_type;
        public Long conversation_short_id;
        /**
         * Starts as an empty mutable list so decode can add to it right away.
         */
        public List<Long> server_message_id_list = Internal.newMutableList();

        public Builder() {
        }

        public GetMessagesByIdListRequestBody.Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public GetMessagesByIdListRequestBody.Builder conversation_type(Integer conversation_type) {
            this.conversation_type = conversation_type;
            return this;
        }

        public GetMessagesByIdListRequestBody.Builder conversation_short_id(Long conversation_short_id) {
            this.conversation_short_id = conversation_short_id;
            return this;
        }

        public GetMessagesByIdListRequestBody.Builder server_message_id_list(List<Long> server_message_id_list) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{server_message_id_list}, this, changeQuickRedirect, false, 41046);
            if(result.isSupported) {
                return (GetMessagesByIdListRequestBody.Builder)result.result;
            }
            // Rejects a list that holds null elements; the list itself is kept by reference until
            // build copies it.
            Internal.checkElementsNotNull(server_message_id_list);
            this.server_message_id_list = server_message_id_list;
            return this;
        }

        @Override
        public GetMessagesByIdListRequestBody build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41047);
            if(result.isSupported) {
                return (GetMessagesByIdListRequestBody)result.result;
            }
            // Unknown fields gathered by addUnknownField or addUnknownFields are passed in along
            // with the four fields.
            return new GetMessagesByIdListRequestBody(this.conversation_id, this.conversation_type, this.conversation_short_id, this.server_message_id_list, super.buildUnknownFields());
        }
    }
}
