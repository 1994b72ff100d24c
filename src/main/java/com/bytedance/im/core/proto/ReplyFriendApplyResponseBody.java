/*
 * Represents a response that declares no fields of its own: everything decoded is kept as unknown
 * fields. Encoding, size, equality and hashing all depend only on those raw bytes. The nested
 * adapter reads each tag into the Builder as an unknown field, and build() turns the collected
 * bytes into the message. As in the request body, most methods first defer to PatchProxy.proxy and
 * use its result when isSupported is true.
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

public final class ReplyFriendApplyResponseBody extends Message<ReplyFriendApplyResponseBody, ReplyFriendApplyResponseBody.Builder> {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  /**
   * Passed to the superclass so message-level encoding and decoding go through the nested adapter.
   */
  public static final ProtoAdapter<ReplyFriendApplyResponseBody> ADAPTER = new ProtoAdapter_ReplyFriendApplyResponseBody();
  
  private static final long serialVersionUID = 0L;
  
  public ReplyFriendApplyResponseBody() {
    this(ByteString.EMPTY);
  }
  
  public ReplyFriendApplyResponseBody(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }
  
  /**
   * Unknown fields are the only state there is to copy.
   */
  public Builder newBuilder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17331);
    if(proxyResult.isSupported) {
      return (Builder)proxyResult.result;
    }
    Builder builder = new Builder();
    builder.addUnknownFields(this.unknownFields());
    return builder;
  }
  
  /**
   * Two responses are equal exactly when their unknown bytes match; unlike the other methods, this
   * one makes no PatchProxy check.
   */
  public boolean equals(Object other) {
    return other == this || (other instanceof ReplyFriendApplyResponseBody && this.unknownFields().equals(((ReplyFriendApplyResponseBody)other).unknownFields()));
  }
  
  public int hashCode() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17330);
    if(proxyResult.isSupported) {
      return (Integer)proxyResult.result;
    } else {
      return this.unknownFields().hashCode();
    }
  }
  
  /**
   * The buffer is always empty here, so replace(0, 2, ...) clamps to an insert at position 0. When
   * the proxy does not answer, the result is always "ReplyFriendApplyResponseBody{}".
   */
  public String toString() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17332);
    if(proxyResult.isSupported) {
      return (String)proxyResult.result;
    } else {
      StringBuilder builder = new StringBuilder();
      return builder.replace(0, 2, "ReplyFriendApplyResponseBody{").append('}').toString();
    }
  }
  
  private static final class ProtoAdapter_ReplyFriendApplyResponseBody extends ProtoAdapter<ReplyFriendApplyResponseBody> {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public ProtoAdapter_ReplyFriendApplyResponseBody() {
      super(FieldEncoding.LENGTH_DELIMITED, ReplyFriendApplyResponseBody.class);
    }
    
    public int encodedSize(ReplyFriendApplyResponseBody value) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 17329);
      if(proxyResult.isSupported) {
        return (Integer)proxyResult.result;
      }
      // With no declared fields, the encoded size is just the length of the unknown bytes.
      return value.unknownFields().size();
    }
    
    public void encode(ProtoWriter writer, ReplyFriendApplyResponseBody value) throws IOException {
      if(PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 17328).isSupported) {
        return;
      }
      writer.writeBytes(value.unknownFields());
    }
    
    /**
     * Every tag, whatever its number, takes the unknown-field path, so a response that does carry
     * data still has that data written back by encode.
     */
    public ReplyFriendApplyResponseBody decode(ProtoReader reader) throws IOException {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 17326);
      if(proxyResult.isSupported) {
        return (ReplyFriendApplyResponseBody)proxyResult.result;
      }
      Builder builder = new Builder();
      // The token must be handed back to endMessage when nextTag returns -1.
      long token = reader.beginMessage();
      
      while(true) {
        int tag = reader.nextTag();
        if(tag == -1) {
          reader.endMessage(token);
          return builder.build();
        }
        
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
        builder.addUnknownField(tag, fieldEncoding, value);
      }
    }
    
    /**
     * Clearing unknown fields removes all the data this type holds, so the result equals a freshly
     * built empty response.
     */
    public ReplyFriendApplyResponseBody redact(ReplyFriendApplyResponseBody value) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 17327);
      if(proxyResult.isSupported) {
        return (ReplyFriendApplyResponseBody)proxyResult.result;
      }
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder extends Message.Builder<ReplyFriendApplyResponseBody, Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public ReplyFriendApplyResponseBody build() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17325);
      if(proxyResult.isSupported) {
        return (ReplyFriendApplyResponseBody)proxyResult.result;
      }
      // buildUnknownFields gathers whatever decode or newBuilder added to this builder.
      return new ReplyFriendApplyResponseBody(super.buildUnknownFields());
    }
  }
}
