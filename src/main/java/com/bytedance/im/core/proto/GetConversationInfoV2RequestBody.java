package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Asks for one conversation's info.
 */
public final class GetConversationInfoV2RequestBody extends Message<GetConversationInfoV2RequestBody, GetConversationInfoV2RequestBody.Builder> {
    public static final ProtoAdapter<GetConversationInfoV2RequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetConversationInfoV2RequestBody.class);
    private static final long serialVersionUID = 0;

    @SerializedName("conversation_id")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;
    @SerializedName("conversation_short_id")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;
    @SerializedName("conversation_type")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer conversation_type;

    public GetConversationInfoV2RequestBody(String conversation_id, Long conversation_short_id, Integer conversation_type) {
        this(conversation_id, conversation_short_id, conversation_type, ByteString.EMPTY);
    }

    public GetConversationInfoV2RequestBody(String conversation_id, Long conversation_short_id, Integer conversation_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = conversation_id;
        this.conversation_short_id = conversation_short_id;
        this.conversation_type = conversation_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetConversationInfoV2RequestBody, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder conversation_short_id(Long conversation_short_id) {
            this.conversation_short_id = conversation_short_id;
            return this;
        }

        public Builder conversation_type(Integer conversation_type) {
            this.conversation_type = conversation_type;
            return this;
        }

        @Override
        public GetConversationInfoV2RequestBody build() {
            return new GetConversationInfoV2RequestBody(conversation_id, conversation_short_id, conversation_type, super.buildUnknownFields());
        }
    }
}
