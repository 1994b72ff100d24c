/*
 * Wire protobuf message that pairs one required conversation record (tag 1) with a repeated list
 * of message bodies (tag 2), keeping any unrecognised fields as raw bytes. The Builder collects
 * the fields, and build() refuses to finish without a conversation. The nested adapter writes tag
 * 1, then tag 2, then the unknown bytes, and reads them back by filling a Builder tag by tag.
 * Before running its own body, each proxied method asks PatchProxy with a fixed id, and a
 * supported result is returned in place of the normal logic.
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

public final class ConversationMessage extends Message<ConversationMessage, ConversationMessage.Builder> {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Shared codec passed to the superclass, so encoding and equality of any instance go through
   * these rules.
   */
  public static final ProtoAdapter<ConversationMessage> ADAPTER = new ProtoAdapter_ConversationMessage();

  private static final long serialVersionUID = 0L;

  /**
   * Decoding sets this for every tag 1 seen, so if the tag repeats, the last value wins.
   */
  @SerializedName("conversations")
  @WireField(
      tag = 1,
      label = WireField.Label.REQUIRED,
      adapter = "com.bytedance.im.core.proto.ConversationInfoV2#ADAPTER"
  )
  public final ConversationInfoV2 conversations;

  @SerializedName("messages")
  @WireField(
      tag = 2,
      label = WireField.Label.REPEATED,
      adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER"
  )
  public final List<MessageBody> messages;

  public ConversationMessage(ConversationInfoV2 conversations,
      List<MessageBody> messages) {
    this(conversations, messages, ByteString.EMPTY);
  }

  public ConversationMessage(ConversationInfoV2 conversations,
      List<MessageBody> messages, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.conversations = conversations;
    // Stores an unmodifiable copy, so later changes to the caller's list do not reach this
    // message.
    this.messages = Internal.immutableCopyOf("messages", messages);
  }

  @Override
  public Builder newBuilder() {
    // A supported proxy result skips the default builder construction below.
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{

    }, this, changeQuickRedirect, false, 40640);
    if (proxyResult.isSupported) {
      return (Builder) proxyResult.result;
    }
    Builder builder = new Builder();
    builder.conversations = conversations;
    // A mutable copy, so edits on the builder never change this immutable message.
    builder.messages = Internal.copyOf("messages", messages);
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  @Override
  public String toString() {
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{

    }, this, changeQuickRedirect, false, 40639);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }
    // Output is the class name followed by Gson JSON that uses the SerializedName keys, for
    // example ConversationMessage{"conversations":{...},"messages":[...]}.
    return "ConversationMessage" + GsonUtil.GSON.toJson(this).toString();
  }
  public static final class Builder extends Message.Builder<ConversationMessage, Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ConversationInfoV2 conversations;

    public List<MessageBody> messages;

    public Builder() {
      // Starts as an empty mutable list so decode can append elements directly.
      messages = Internal.newMutableList();
    }

    public Builder conversations(ConversationInfoV2 conversations) {
      this.conversations = conversations;
      return this;
    }

    public Builder messages(List<MessageBody> messages) {
      final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
          messages}, this, changeQuickRedirect, false, 40634);
      if (proxyResult.isSupported) {
        return (Builder) proxyResult.result;
      }
      // Rejects null elements, but the list itself is kept by reference until build() copies it.
      Internal.checkElementsNotNull(messages);
      this.messages = messages;
      return this;
    }

    @Override
    public ConversationMessage build() {
      final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{

      }, this, changeQuickRedirect, false, 40633);
      if (proxyResult.isSupported) {
        return (ConversationMessage) proxyResult.result;
      }
      // A message decoded without tag 1 also fails here.
      if (conversations == null) {
        throw Internal.missingRequiredFields(conversations, "conversations");
      }
      return new ConversationMessage(conversations, messages, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConversationMessage extends ProtoAdapter<ConversationMessage> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ProtoAdapter_ConversationMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, ConversationMessage.class);
    }

    @Override
    public int encodedSize(ConversationMessage value) {
      final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
          value}, this, changeQuickRedirect, false, 40636);
      if (proxyResult.isSupported) {
        return (int) proxyResult.result;
      }
      // Adds the tagged size of the conversation, each tagged message element and the raw unknown
      // bytes, which must match exactly what encode writes.
      return ConversationInfoV2.ADAPTER.encodedSizeWithTag(1, value.conversations)
          + MessageBody.ADAPTER.asRepeated().encodedSizeWithTag(2, value.messages)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConversationMessage value) throws IOException {
      if (PatchProxy.proxy(new Object[]{
          writer, value}, this, changeQuickRedirect, false, 40635).isSupported) {
        return;
      }
      // Fields are written in tag order, and the preserved unknown bytes are written last.
      ConversationInfoV2.ADAPTER.encodeWithTag(writer, 1, value.conversations);
      MessageBody.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.messages);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConversationMessage decode(ProtoReader reader) throws IOException {
      final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
          reader}, this, changeQuickRedirect, false, 40638);
      if (proxyResult.isSupported) {
        return (ConversationMessage) proxyResult.result;
      }
      Builder builder = new Builder();
      // The token ties this read to the enclosing length, and endMessage must receive the same
      // token.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.conversations(ConversationInfoV2.ADAPTER.decode(reader)); break;
          // Each tag 2 occurrence appends one element, so three such fields give a three-element
          // list in wire order.
          case 2: builder.messages.add(MessageBody.ADAPTER.decode(reader)); break;
          default: {
            // Unknown tags are decoded by wire type alone and kept, so re-encoding does not drop
            // them.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if no tag 1 arrived, because conversations is still null.
      return builder.build();
    }

    @Override
    public ConversationMessage redact(ConversationMessage value) {
      final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
          value}, this, changeQuickRedirect, false, 40637);
      if (proxyResult.isSupported) {
        return (ConversationMessage) proxyResult.result;
      }
      // Redaction starts from a copy, so the input message stays unchanged.
      Builder builder = value.newBuilder();
      builder.conversations = ConversationInfoV2.ADAPTER.redact(builder.conversations);
      // Each message body is redacted in place within the builder's copied list.
      Internal.redactElements(builder.messages, MessageBody.ADAPTER);
      // Unknown fields are dropped entirely, because their content cannot be redacted field by
      // field.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
