/*
 * Defines a protobuf message with no declared fields, whose whole content is the unrecognised
 * fields it was decoded with. The nested adapter reads every tag into the Builder as an unknown
 * field and writes those bytes back unchanged, so a round trip keeps any data sent with it.
 * Methods other than the constructors and equals first consult PatchProxy.proxy and return its
 * result when isSupported is set.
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

import java.io.IOException;

import okio.ByteString;

public final class DeleteFriendResponseBody extends Message<DeleteFriendResponseBody, DeleteFriendResponseBody.Builder> {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static final ProtoAdapter<DeleteFriendResponseBody> ADAPTER = new ProtoAdapter_DeleteFriendResponseBody();

  private static final long serialVersionUID = 0L;

  /**
   * An empty message; encoding it yields zero bytes.
   */
  public DeleteFriendResponseBody() {
    this(ByteString.EMPTY);
  }

  public DeleteFriendResponseBody(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16121);
    if (proxyResult.isSupported) {
      return (Builder) proxyResult.result;
    }
    Builder builder = new Builder();
    // Copying the unknown fields is the only state the builder receives, since there are no
    // declared fields.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // instanceof is false for null, so no separate null check is needed; equality rests only on
    // the unknown bytes.
    return other instanceof DeleteFriendResponseBody
        && unknownFields().equals(((DeleteFriendResponseBody) other).unknownFields());
  }

  @Override
  public int hashCode() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16120);
    if (proxyResult.isSupported) {
      return (Integer) proxyResult.result;
    }
    // Not cached, unlike messages with fields; the hash is just that of the unknown bytes.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16122);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so replace(0, 2, ...) only inserts the prefix. The result is always
    // DeleteFriendResponseBody{}, even when unknown fields are present.
    return builder.replace(0, 2, "DeleteFriendResponseBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DeleteFriendResponseBody, Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public DeleteFriendResponseBody build() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16115);
      if (proxyResult.isSupported) {
        return (DeleteFriendResponseBody) proxyResult.result;
      }
      // The message is rebuilt only from the unknown fields collected in this builder.
      return new DeleteFriendResponseBody(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DeleteFriendResponseBody extends ProtoAdapter<DeleteFriendResponseBody> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ProtoAdapter_DeleteFriendResponseBody() {
      super(FieldEncoding.LENGTH_DELIMITED, DeleteFriendResponseBody.class);
    }

    @Override
    public int encodedSize(DeleteFriendResponseBody value) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16117);
      if (proxyResult.isSupported) {
        return (Integer) proxyResult.result;
      }
      // The size is just the unknown-field byte count, which is 0 for a message built with
      // ByteString.EMPTY.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DeleteFriendResponseBody value) throws IOException {
      if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 16119).isSupported) {
        return;
      }
      // Unknown bytes are written verbatim, matching the size that encodedSize reports.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DeleteFriendResponseBody decode(ProtoReader reader) throws IOException {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 16118);
      if (proxyResult.isSupported) {
        return (DeleteFriendResponseBody) proxyResult.result;
      }
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // There is no switch: every tag, whatever its number, goes to the unknown fields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
        builder.addUnknownField(tag, fieldEncoding, value);
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public DeleteFriendResponseBody redact(DeleteFriendResponseBody value) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16116);
      if (proxyResult.isSupported) {
        return (DeleteFriendResponseBody) proxyResult.result;
      }
      Builder builder = value.newBuilder();
      // Clearing the unknown fields leaves nothing, so a redacted copy is always an empty message.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
