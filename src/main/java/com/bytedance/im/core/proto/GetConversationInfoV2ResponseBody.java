package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * One conversation's info.
 */
public final class GetConversationInfoV2ResponseBody extends Message<GetConversationInfoV2ResponseBody, GetConversationInfoV2ResponseBody.Builder> {
    public static final ProtoAdapter<GetConversationInfoV2ResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetConversationInfoV2ResponseBody.class);
    private static final long serialVersionUID = 0;

    @SerializedName("conversation_info")
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationInfoV2#ADAPTER", tag = 1)
    public final ConversationInfoV2 conversation_info;

    public GetConversationInfoV2ResponseBody(ConversationInfoV2 conversation_info) {
        this(conversation_info, ByteString.EMPTY);
    }

    public GetConversationInfoV2ResponseBody(ConversationInfoV2 conversation_info, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_info = conversation_info;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_info = conversation_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetConversationInfoV2ResponseBody, Builder> {
        public ConversationInfoV2 conversation_info;

        public Builder conversation_info(ConversationInfoV2 conversation_info) {
            this.conversation_info = conversation_info;
            return this;
        }

        @Override
        public GetConversationInfoV2ResponseBody build() {
            return new GetConversationInfoV2ResponseBody(conversation_info, super.buildUnknownFields());
        }
    }
}
