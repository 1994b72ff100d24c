package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * A conversation as the server keeps it: ids, type, shared core info and the user's settings.
 */
public final class ConversationInfoV2 extends Message<ConversationInfoV2, ConversationInfoV2.Builder> {
    public static final ProtoAdapter<ConversationInfoV2> ADAPTER = ProtoAdapter.newMessageAdapter(ConversationInfoV2.class);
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
    @SerializedName("conversation_core_info")
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationCoreInfo#ADAPTER", tag = 4)
    public final ConversationCoreInfo conversation_core_info;
    @SerializedName("conversation_setting_info")
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationSettingInfo#ADAPTER", tag = 5)
    public final ConversationSettingInfo conversation_setting_info;

    public ConversationInfoV2(String conversation_id, Long conversation_short_id, Integer conversation_type, ConversationCoreInfo conversation_core_info, ConversationSettingInfo conversation_setting_info) {
        this(conversation_id, conversation_short_id, conversation_type, conversation_core_info, conversation_setting_info, ByteString.EMPTY);
    }

    public ConversationInfoV2(String conversation_id, Long conversation_short_id, Integer conversation_type, ConversationCoreInfo conversation_core_info, ConversationSettingInfo conversation_setting_info, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = conversation_id;
        this.conversation_short_id = conversation_short_id;
        this.conversation_type = conversation_type;
        this.conversation_core_info = conversation_core_info;
        this.conversation_setting_info = conversation_setting_info;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        builder.conversation_core_info = conversation_core_info;
        builder.conversation_setting_info = conversation_setting_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ConversationInfoV2, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;
        public ConversationCoreInfo conversation_core_info;
        public ConversationSettingInfo conversation_setting_info;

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

        public Builder conversation_core_info(ConversationCoreInfo conversation_core_info) {
            this.conversation_core_info = conversation_core_info;
            return this;
        }

        public Builder conversation_setting_info(ConversationSettingInfo conversation_setting_info) {
            this.conversation_setting_info = conversation_setting_info;
            return this;
        }

        @Override
        public ConversationInfoV2 build() {
            return new ConversationInfoV2(conversation_id, conversation_short_id, conversation_type, conversation_core_info, conversation_setting_info, super.buildUnknownFields());
        }
    }
}
