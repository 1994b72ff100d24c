/*
 * Defines a protobuf message with six optional scalar fields under tags 1 to 6: cursor, limit, a
 * block_type flag, a ConversationType value, conv_short_id and conv_id. Values are set through
 * Builder, either by a caller or by the nested adapter while decoding, and build passes them with
 * any collected unknown fields to the full constructor. The adapter writes each non-null field
 * with its tag, then the unknown bytes, and reads fields back in whatever order they arrive.
 * Fields left unset stay null, because neither the constructors nor build apply the DEFAULT_
 * constants. Methods other than the constructors and the Builder setters first consult
 * PatchProxy.proxy and return its result when isSupported is set.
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

import okio.ByteString;

public final class GetBlockListRequestBody extends Message<GetBlockListRequestBody, GetBlockListRequestBody.Builder> {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static final ProtoAdapter<GetBlockListRequestBody> ADAPTER = new ProtoAdapter_GetBlockListRequestBody();

  /**
   * The constructor stores null rather than these values, so code that reads a field must fall
   * back to the matching default itself.
   */
  public static final Long DEFAULT_CURSOR = 0L;

  public static final Integer DEFAULT_LIMIT = 0;

  public static final Boolean DEFAULT_BLOCK_TYPE = false;

  /**
   * The enum default is ConversationType.ONE_TO_ONE_CHAT, not null.
   */
  public static final ConversationType DEFAULT_CONV_TYPE = ConversationType.ONE_TO_ONE_CHAT;

  public static final Long DEFAULT_CONV_SHORT_ID = 0L;

  public static final String DEFAULT_CONV_ID = "";

  private static final long serialVersionUID = 0L;

  /**
   * Every field here is optional; null means the field is absent and is not written.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long cursor;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer limit;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean block_type;

  /**
   * Uses ConversationType's own adapter, so decoding can meet numbers it does not map; decode
   * handles that case.
   */
  @WireField(
      tag = 4,
      adapter = "com.bytedance.im.core.proto.ConversationType#ADAPTER"
  )
  public final ConversationType conv_type;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long conv_short_id;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String conv_id;

  public GetBlockListRequestBody(Long cursor, Integer limit, Boolean block_type,
      ConversationType conv_type, Long conv_short_id, String conv_id) {
    this(cursor, limit, block_type, conv_type, conv_short_id, conv_id, ByteString.EMPTY);
  }

  /**
   * Stores each argument as given, null included, without checks.
   */
  public GetBlockListRequestBody(Long cursor, Integer limit, Boolean block_type,
      ConversationType conv_type, Long conv_short_id, String conv_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.cursor = cursor;
    this.limit = limit;
    this.block_type = block_type;
    this.conv_type = conv_type;
    this.conv_short_id = conv_short_id;
    this.conv_id = conv_id;
  }

  @Override
  public Builder newBuilder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16200);
    if (proxyResult.isSupported) {
      return (Builder) proxyResult.result;
    }
    // Copies each field into a new builder. All six are immutable values, so they are shared
    // rather than copied.
    Builder builder = new Builder();
    builder.cursor = cursor;
    builder.limit = limit;
    builder.block_type = block_type;
    builder.conv_type = conv_type;
    builder.conv_short_id = conv_short_id;
    builder.conv_id = conv_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 16199);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    }
    if (other == this) return true;
    if (!(other instanceof GetBlockListRequestBody)) return false;
    GetBlockListRequestBody o = (GetBlockListRequestBody) other;
    // Internal.equals treats two nulls as equal, so an unset field matches only another unset
    // field.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(cursor, o.cursor)
        && Internal.equals(limit, o.limit)
        && Internal.equals(block_type, o.block_type)
        && Internal.equals(conv_type, o.conv_type)
        && Internal.equals(conv_short_id, o.conv_short_id)
        && Internal.equals(conv_id, o.conv_id);
  }

  @Override
  public int hashCode() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16198);
    if (proxyResult.isSupported) {
      return (Integer) proxyResult.result;
    }
    // Cached in the hashCode field inherited from Message; 0 means not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field adds 0. Each step multiplies the running value by 37 before adding, so field
      // order matters: swapping the values of cursor and conv_short_id changes the hash.
      result = result * 37 + (cursor != null ? cursor.hashCode() : 0);
      result = result * 37 + (limit != null ? limit.hashCode() : 0);
      result = result * 37 + (block_type != null ? block_type.hashCode() : 0);
      result = result * 37 + (conv_type != null ? conv_type.hashCode() : 0);
      result = result * 37 + (conv_short_id != null ? conv_short_id.hashCode() : 0);
      result = result * 37 + (conv_id != null ? conv_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16201);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }
    StringBuilder builder = new StringBuilder();
    // Only non-null fields appear; with cursor 10 and limit 20 set, the result is
    // GetBlockListRequestBody{cursor=10, limit=20}.
    if (cursor != null) builder.append(", cursor=").append(cursor);
    if (limit != null) builder.append(", limit=").append(limit);
    if (block_type != null) builder.append(", block_type=").append(block_type);
    if (conv_type != null) builder.append(", conv_type=").append(conv_type);
    if (conv_short_id != null) builder.append(", conv_short_id=").append(conv_short_id);
    if (conv_id != null) builder.append(", conv_id=").append(conv_id);
    // replace(0, 2, ...) removes the ", " before the first present field. With no fields set it
    // only inserts the prefix, giving GetBlockListRequestBody{}.
    return builder.replace(0, 2, "GetBlockListRequestBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetBlockListRequestBody, Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Long cursor;

    public Integer limit;

    public Boolean block_type;

    public ConversationType conv_type;

    public Long conv_short_id;

    public String conv_id;

    /**
     * Every field starts as null.
     */
    public Builder() {
    }

    /**
     * Each setter stores its value as given, null included, and returns this for chaining; none of
     * them checks anything.
     */
    public Builder cursor(Long cursor) {
      this.cursor = cursor;
      return this;
    }

    public Builder limit(Integer limit) {
      this.limit = limit;
      return this;
    }

    public Builder block_type(Boolean block_type) {
      this.block_type = block_type;
      return this;
    }

    public Builder conv_type(ConversationType conv_type) {
      this.conv_type = conv_type;
      return this;
    }

    public Builder conv_short_id(Long conv_short_id) {
      this.conv_short_id = conv_short_id;
      return this;
    }

    public Builder conv_id(String conv_id) {
      this.conv_id = conv_id;
      return this;
    }

    @Override
    public GetBlockListRequestBody build() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16193);
      if (proxyResult.isSupported) {
        return (GetBlockListRequestBody) proxyResult.result;
      }
      // Fields are passed in the constructor's fixed order. Adding a field means updating this
      // call, newBuilder, equals, hashCode, toString and the adapter together.
      return new GetBlockListRequestBody(cursor, limit, block_type, conv_type, conv_short_id, conv_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetBlockListRequestBody extends ProtoAdapter<GetBlockListRequestBody> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ProtoAdapter_GetBlockListRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, GetBlockListRequestBody.class);
    }

    @Override
    public int encodedSize(GetBlockListRequestBody value) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16197);
      if (proxyResult.isSupported) {
        return (Integer) proxyResult.result;
      }
      // encodedSizeWithTag counts 0 for a null field, so only set fields add bytes; this sum must
      // match what encode writes.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.cursor)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.limit)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.block_type)
          + ConversationType.ADAPTER.encodedSizeWithTag(4, value.conv_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.conv_short_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.conv_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetBlockListRequestBody value) throws IOException {
      if (PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 16195).isSupported) {
        return;
      }
      // Fields are written in tag order and skipped when null, followed by the unknown bytes as
      // they were read.
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.cursor);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.limit);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.block_type);
      ConversationType.ADAPTER.encodeWithTag(writer, 4, value.conv_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.conv_short_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.conv_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetBlockListRequestBody decode(ProtoReader reader) throws IOException {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 16194);
      if (proxyResult.isSupported) {
        return (GetBlockListRequestBody) proxyResult.result;
      }
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A tag seen twice goes through the setter again, so the last value on the wire wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.cursor(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.limit(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.block_type(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: {
            try {
              // A number that ConversationType does not map throws EnumConstantNotFoundException.
              builder.conv_type(ConversationType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unmatched number is kept as a varint unknown field under tag 4, so it is
              // re-encoded rather than lost. A value of 99 becomes unknown field (4, VARINT, 99L),
              // and conv_type keeps whatever it held before.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.conv_short_id(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.conv_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are read raw by their wire encoding and stored, so they survive a
            // round trip.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetBlockListRequestBody redact(GetBlockListRequestBody value) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16196);
      if (proxyResult.isSupported) {
        return (GetBlockListRequestBody) proxyResult.result;
      }
      Builder builder = value.newBuilder();
      // Only unknown fields are removed; all six declared fields pass through redaction unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
