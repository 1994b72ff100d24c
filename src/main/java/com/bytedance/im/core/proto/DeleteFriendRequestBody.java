/*
 * Defines a protobuf message that carries one repeated 64-bit field, user_id, under tag 1, plus
 * any unrecognised fields. Messages are made through Builder, turned to and from bytes by the
 * nested adapter held in ADAPTER, and reopened for edits with newBuilder. Decoding fills a fresh
 * Builder tag by tag and ends with build, so the same constructor runs whether a message is made
 * in code or read off the wire. Every method other than the constructors first asks
 * PatchProxy.proxy and, when the result reports isSupported, returns that result without running
 * its own body.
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

public final class DeleteFriendRequestBody extends Message<DeleteFriendRequestBody, DeleteFriendRequestBody.Builder> {
  /**
   * Shared by all instances and passed to PatchProxy.proxy along with a number; each method in
   * this file passes a different number.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Single adapter instance, handed to Message through super in the constructor and used by
   * callers to encode and decode this type.
   */
  public static final ProtoAdapter<DeleteFriendRequestBody> ADAPTER = new ProtoAdapter_DeleteFriendRequestBody();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> user_id;

  /**
   * Convenience constructor for a message with no unrecognised fields.
   */
  public DeleteFriendRequestBody(List<Long> user_id) {
    this(user_id, ByteString.EMPTY);
  }

  public DeleteFriendRequestBody(List<Long> user_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = Internal.immutableCopyOf("user_id", user_id);
  }

  @Override
  public Builder newBuilder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16114);
    if (proxyResult.isSupported) {
      return (Builder) proxyResult.result;
    }
    Builder builder = new Builder();
    // The builder gets its own list from Internal.copyOf, so adding to builder.user_id does not
    // alter this message's list.
    builder.user_id = Internal.copyOf("user_id", user_id);
    // Unknown fields are carried over, so a rebuilt message re-encodes them unchanged.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 16112);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    }
    if (other == this) return true;
    if (!(other instanceof DeleteFriendRequestBody)) return false;
    DeleteFriendRequestBody o = (DeleteFriendRequestBody) other;
    // Equal only when the unrecognised bytes match and the id lists hold the same values in the
    // same order.
    return unknownFields().equals(o.unknownFields())
        && user_id.equals(o.user_id);
  }

  @Override
  public int hashCode() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16111);
    if (proxyResult.isSupported) {
      return (Integer) proxyResult.result;
    }
    // hashCode is the field inherited from Message. A value of 0 means not yet computed, so a
    // message whose hash really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Combines the two parts as unknownHash * 37 + listHash; with parts 2 and 5 the cached value
      // is 79.
      result = result * 37 + user_id.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16113);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }
    StringBuilder builder = new StringBuilder();
    // An empty list adds nothing, so the result is then DeleteFriendRequestBody{}.
    if (user_id != null && !user_id.isEmpty()) builder.append(", user_id=").append(user_id);
    // Each field piece starts with ", ". Replacing the first two characters turns ", user_id=[7,
    // 8]" into "DeleteFriendRequestBody{user_id=[7, 8]}".
    return builder.replace(0, 2, "DeleteFriendRequestBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DeleteFriendRequestBody, Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public and mutable so that decode can append ids to it directly.
     */
    public List<Long> user_id;

    public Builder() {
      // Starts as an empty mutable list, so decode's add calls have a list to fill before any
      // setter is used.
      user_id = Internal.newMutableList();
    }

    public Builder user_id(List<Long> user_id) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{user_id}, this, changeQuickRedirect, false, 16106);
      if (proxyResult.isSupported) {
        return (Builder) proxyResult.result;
      }
      // Rejects a list that holds a null element. The list is then stored as given, and build
      // gives the message its own copy.
      Internal.checkElementsNotNull(user_id);
      this.user_id = user_id;
      return this;
    }

    @Override
    public DeleteFriendRequestBody build() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16105);
      if (proxyResult.isSupported) {
        return (DeleteFriendRequestBody) proxyResult.result;
      }
      // buildUnknownFields returns whatever addUnknownField and addUnknownFields gathered during
      // decode or newBuilder.
      return new DeleteFriendRequestBody(user_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DeleteFriendRequestBody extends ProtoAdapter<DeleteFriendRequestBody> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ProtoAdapter_DeleteFriendRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, DeleteFriendRequestBody.class);
    }

    @Override
    public int encodedSize(DeleteFriendRequestBody value) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16107);
      if (proxyResult.isSupported) {
        return (Integer) proxyResult.result;
      }
      // Counts one tag plus one varint for each id, plus the raw unknown-field bytes; an empty
      // list with no unknown fields gives 0.
      return ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(1, value.user_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DeleteFriendRequestBody value) throws IOException {
      if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 16109).isSupported) {
        return;
      }
      // The known field is written first, then the unknown bytes verbatim; encodedSize must stay
      // in step with this content.
      ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 1, value.user_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DeleteFriendRequestBody decode(ProtoReader reader) throws IOException {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 16108);
      if (proxyResult.isSupported) {
        return (DeleteFriendRequestBody) proxyResult.result;
      }
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the bounds opened by beginMessage are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 entry appends one id, so ids keep their wire order and duplicates are kept.
          case 1: builder.user_id.add(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Unrecognised tags are read raw by their wire encoding and stored, so they survive a
            // round trip.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the bounds opened by beginMessage before the message is built.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public DeleteFriendRequestBody redact(DeleteFriendRequestBody value) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16110);
      if (proxyResult.isSupported) {
        return (DeleteFriendRequestBody) proxyResult.result;
      }
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; user_id is kept as it is.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
