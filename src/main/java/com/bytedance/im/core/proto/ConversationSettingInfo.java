package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * The user's settings of a conversation (1 = on).
 */
public final class ConversationSettingInfo extends Message<ConversationSettingInfo, ConversationSettingInfo.Builder> {
    public static final ProtoAdapter<ConversationSettingInfo> ADAPTER = ProtoAdapter.newMessageAdapter(ConversationSettingInfo.class);
    private static final long serialVersionUID = 0;

    @SerializedName("conversation_id")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;
    @SerializedName("mute")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer mute;
    @SerializedName("stick_top")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer stick_top;

    public ConversationSettingInfo(String conversation_id, Integer mute, Integer stick_top) {
        this(conversation_id, mute, stick_top, ByteString.EMPTY);
    }

    public ConversationSettingInfo(String conversation_id, Integer mute, Integer stick_top, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = conversation_id;
        this.mute = mute;
        this.stick_top = stick_top;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.mute = mute;
        builder.stick_top = stick_top;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ConversationSettingInfo, Builder> {
        public String conversation_id;
        public Integer mute;
        public Integer stick_top;

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder mute(Integer mute) {
            this.mute = mute;
            return this;
        }

        public Builder stick_top(Integer stick_top) {
            this.stick_top = stick_top;
            return this;
        }

        @Override
        public ConversationSettingInfo build() {
            return new ConversationSettingInfo(conversation_id, mute, stick_top, super.buildUnknownFields());
        }
    }
}
