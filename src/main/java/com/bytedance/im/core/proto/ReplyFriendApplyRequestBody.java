/*
 * Holds a request carrying a list of 64-bit user ids (tag 1), an optional 32-bit attitude (tag 2)
 * and a string-to-string ext map (tag 3), and converts it to and from protobuf bytes with the Wire
 * library. The nested adapter writes and reads the three tags plus any unrecognized fields. During
 * decode it uses the Builder as the mutable accumulator, and the Builder's build() produces the
 * immutable message. Most methods first call PatchProxy.proxy with changeQuickRedirect and return
 * the proxy's result when it reports isSupported, otherwise running their own body.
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
import java.util.Map;

import okio.ByteString;

public final class ReplyFriendApplyRequestBody extends Message<ReplyFriendApplyRequestBody, ReplyFriendApplyRequestBody.Builder> {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  /**
   * ADAPTER is handed to the Message superclass in the constructor, so message-level encode and
   * decode calls go through the nested adapter below.
   */
  public static final ProtoAdapter<ReplyFriendApplyRequestBody> ADAPTER = new ProtoAdapter_ReplyFriendApplyRequestBody();
  
  private static final long serialVersionUID = 0L;
  
  /**
   * decode leaves attitude null when tag 2 is absent; it does not substitute this value.
   */
  public static final Integer DEFAULT_ATTITUDE = 0;
  
  /**
   * Repeated but not packed: encode writes one tag-1 entry per element, and decode appends one
   * element per tag-1 entry it reads.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> user_id;
  
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer attitude;
  
  /**
   * On the wire each map entry is a separate tag-3 field holding one key and one value.
   */
  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> ext;
  
  public ReplyFriendApplyRequestBody(List<Long> user_id, Integer attitude, Map<String, String> ext) {
    this(user_id, attitude, ext, ByteString.EMPTY);
  }
  
  /**
   * The list and map are stored as unmodifiable copies, so a Builder that keeps editing its own
   * collections after build() cannot change this message.
   */
  public ReplyFriendApplyRequestBody(List<Long> user_id, Integer attitude, Map<String, String> ext, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = Internal.immutableCopyOf("user_id", user_id);
    this.attitude = attitude;
    this.ext = Internal.immutableCopyOf("ext", ext);
  }
  
  /**
   * Returns a builder holding mutable copies of the collections, so edits to it leave this message
   * untouched. Unknown fields are carried across so that a rebuilt message re-encodes them.
   */
  public Builder newBuilder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17324);
    if(proxyResult.isSupported) {
      return (Builder)proxyResult.result;
    }
    Builder builder = new Builder();
    builder.user_id = Internal.copyOf("user_id", this.user_id);
    builder.attitude = this.attitude;
    builder.ext = Internal.copyOf("ext", this.ext);
    builder.addUnknownFields(this.unknownFields());
    return builder;
  }
  
  public boolean equals(Object other) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 17322);
    if(proxyResult.isSupported) {
      return (Boolean)proxyResult.result;
    }
    if(other == this) {
      return true;
    } else if(!(other instanceof ReplyFriendApplyRequestBody)) {
      return false;
    } else {
      ReplyFriendApplyRequestBody o = (ReplyFriendApplyRequestBody)other;
      // Unknown fields count: two bodies with the same user ids, attitude and ext but different
      // unrecognized bytes are unequal. attitude is compared with Internal.equals, so two nulls
      // match.
      return !this.unknownFields().equals(o.unknownFields())?false:(!this.user_id.equals(o.user_id)?false:(!Internal.equals(this.attitude, o.attitude)?false:this.ext.equals(o.ext)));
    }
  }
  
  /**
   * A stored hashCode of 0 means it has not been computed yet. Fields are folded in the same order
   * as equals with multiplier 37: ((unknown*37 + user_id)*37 + attitude)*37 + ext, where a null
   * attitude counts as 0. If the true result is 0, it is recomputed on every call.
   */
  public int hashCode() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17321);
    if(proxyResult.isSupported) {
      return (Integer)proxyResult.result;
    } else {
      int result = this.hashCode;
      if(result == 0) {
        result = this.unknownFields().hashCode();
        result = result * 37 + this.user_id.hashCode();
        result = result * 37 + (this.attitude != null?this.attitude.hashCode():0);
        result = result * 37 + this.ext.hashCode();
        this.hashCode = result;
      }
      return result;
    }
  }
  
  /**
   * Example: with only attitude = 1 set, the buffer holds ", attitude=1", and replacing the
   * leading ", " yields "ReplyFriendApplyRequestBody{attitude=1}". With nothing appended, replace
   * clamps its end to length 0 and the result is "ReplyFriendApplyRequestBody{}". Empty
   * collections are left out.
   */
  public String toString() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17323);
    if(proxyResult.isSupported) {
      return (String)proxyResult.result;
    } else {
      StringBuilder builder = new StringBuilder();
      if(this.user_id != null && !this.user_id.isEmpty()) {
        builder.append(", user_id=");
        builder.append(this.user_id);
      }
      
      if(this.attitude != null) {
        builder.append(", attitude=");
        builder.append(this.attitude);
      }
      
      if(this.ext != null && !this.ext.isEmpty()) {
        builder.append(", ext=");
        builder.append(this.ext);
      }
      
      return builder.replace(0, 2, "ReplyFriendApplyRequestBody{").append('}').toString();
    }
  }
  
  private static final class ProtoAdapter_ReplyFriendApplyRequestBody extends ProtoAdapter<ReplyFriendApplyRequestBody> {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * The same map adapter serves tag 3 in encodedSize, encode and decode.
     */
    private final ProtoAdapter<Map<String, String>> ext = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
    
    public ProtoAdapter_ReplyFriendApplyRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, ReplyFriendApplyRequestBody.class);
    }
    
    /**
     * Must agree byte for byte with encode, because this size becomes the length prefix when the
     * body is nested in another message. A null attitude, an empty list and an empty map each
     * contribute 0.
     */
    public int encodedSize(ReplyFriendApplyRequestBody value) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 17319);
      if(proxyResult.isSupported) {
        return (Integer)proxyResult.result;
      }
      return ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(1, value.user_id) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.attitude) + this.ext.encodedSizeWithTag(3, value.ext) + value.unknownFields().size();
    }
    
    public void encode(ProtoWriter writer, ReplyFriendApplyRequestBody value) throws IOException {
      if(PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 17320).isSupported) {
        return;
      }
      ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.attitude);
      this.ext.encodeWithTag(writer, 3, value.ext);
      // Unknown fields are appended raw after the known tags, so unrecognized data read by decode
      // survives re-encoding.
      writer.writeBytes(value.unknownFields());
    }
    
    public ReplyFriendApplyRequestBody decode(ProtoReader reader) throws IOException {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 17317);
      if(proxyResult.isSupported) {
        return (ReplyFriendApplyRequestBody)proxyResult.result;
      }
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessage once nextTag reports -1, the
      // end of this message.
      long token = reader.beginMessage();
      
      while(true) {
        int tag = reader.nextTag();
        if(tag == -1) {
          reader.endMessage(token);
          return builder.build();
        }
        
        switch(tag) {
        case 1:
          // Appends rather than replaces, so repeated tag-1 entries accumulate in arrival order.
          builder.user_id.add(ProtoAdapter.INT64.decode(reader));
          break;
        case 2:
          // If tag 2 appears more than once, the last value wins.
          builder.attitude(ProtoAdapter.INT32.decode(reader));
          break;
        case 3:
          // Each tag-3 entry decodes to one key-value pair that putAll merges in, so a repeated
          // key keeps the later value.
          builder.ext.putAll(this.ext.decode(reader));
          break;
        default:
          // Any other tag is read with the raw adapter for its wire encoding and kept as an
          // unknown field, which encode later writes back out.
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          Object value = fieldEncoding.rawProtoAdapter().decode(reader);
          builder.addUnknownField(tag, fieldEncoding, value);
        }
      }
    }
    
    /**
     * No field is treated as sensitive: user ids, attitude and ext are kept, and only unknown
     * fields are dropped.
     */
    public ReplyFriendApplyRequestBody redact(ReplyFriendApplyRequestBody value) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 17318);
      if(proxyResult.isSupported) {
        return (ReplyFriendApplyRequestBody)proxyResult.result;
      }
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder extends Message.Builder<ReplyFriendApplyRequestBody, Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public List<Long> user_id;
    
    public Integer attitude;
    
    public Map<String, String> ext;
    
    /**
     * Starts with empty mutable collections so decode can add to user_id and ext directly without
     * a null check.
     */
    public Builder() {
      this.user_id = Internal.newMutableList();
      this.ext = Internal.newMutableMap();
    }
    
    /**
     * Rejects null elements, then stores the caller's list itself rather than a copy. The copy is
     * made in build(), so edits the caller makes before build() are still seen.
     */
    public Builder user_id(List<Long> user_id) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{user_id}, this, changeQuickRedirect, false, 17316);
      if(proxyResult.isSupported) {
        return (Builder)proxyResult.result;
      }
      Internal.checkElementsNotNull(user_id);
      this.user_id = user_id;
      return this;
    }
    
    /**
     * Unlike the other setters this one skips the PatchProxy check and accepts null, which leaves
     * tag 2 out of the encoding.
     */
    public Builder attitude(Integer attitude) {
      this.attitude = attitude;
      return this;
    }
    
    /**
     * Follows the same pattern as user_id(): keys and values are checked for null, and the map is
     * kept by reference until build() copies it.
     */
    public Builder ext(Map<String, String> ext) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ext}, this, changeQuickRedirect, false, 17314);
      if(proxyResult.isSupported) {
        return (Builder)proxyResult.result;
      }
      Internal.checkElementsNotNull(ext);
      this.ext = ext;
      return this;
    }
    
    public ReplyFriendApplyRequestBody build() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17315);
      if(proxyResult.isSupported) {
        return (ReplyFriendApplyRequestBody)proxyResult.result;
      }
      // Unknown fields collected through addUnknownField or addUnknownFields are frozen into the
      // message here.
      return new ReplyFriendApplyRequestBody(this.user_id, this.attitude, this.ext, super.buildUnknownFields());
    }
  }
}
