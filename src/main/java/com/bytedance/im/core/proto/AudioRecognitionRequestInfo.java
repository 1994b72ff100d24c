/*
 * Holds the audio-recognition request payload: a content string, three int64 identifiers and a
 * nested AudioOption, at tags 1, 2, 3, 5 and 6, all labelled required. The adapter creates
 * instances only through Builder.build, which throws when any of the five is null, so decoding a
 * payload that lacks any of these tags also fails. ADAPTER sizes and writes the fields in
 * ascending tag order and keeps unrecognised tags, including 4, as unknown fields. Every
 * overridden method first defers to PatchProxy when it reports support.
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

import okio.ByteString;

public final class AudioRecognitionRequestInfo extends Message<AudioRecognitionRequestInfo, AudioRecognitionRequestInfo.Builder> {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static final ProtoAdapter<AudioRecognitionRequestInfo> ADAPTER = new ProtoAdapter_AudioRecognitionRequestInfo();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are not read by the builder or the adapter in this class; a field left
   * null is not replaced by them but makes build throw.
   */
  public static final String DEFAULT_CONTENT = "";

  public static final Long DEFAULT_UID = 0L;

  public static final Long DEFAULT_SERVER_MESSAGE_ID = 0L;

  public static final Long DEFAULT_CONV_SHORT_ID = 0L;

  @SerializedName("content")
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String content;

  @SerializedName("uid")
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  @SerializedName("server_message_id")
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long server_message_id;

  /**
   * Tag 4 is not declared, so a tag 4 found on the wire goes to the unknown fields.
   */
  @SerializedName("audio_option")
  @WireField(
      tag = 5,
      adapter = "com.bytedance.im.core.proto.AudioOption#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final AudioOption audio_option;

  @SerializedName("conv_short_id")
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long conv_short_id;

  public AudioRecognitionRequestInfo(String content, Long uid, Long server_message_id, AudioOption audio_option, Long conv_short_id) {
    // Uses ByteString.EMPTY, so no unknown fields are attached.
    this(content, uid, server_message_id, audio_option, conv_short_id, ByteString.EMPTY);
  }

  public AudioRecognitionRequestInfo(String content, Long uid, Long server_message_id, AudioOption audio_option, Long conv_short_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.content = content;
    this.uid = uid;
    this.server_message_id = server_message_id;
    this.audio_option = audio_option;
    this.conv_short_id = conv_short_id;
  }

  @Override
  public Builder newBuilder() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40339);
    if (proxy.isSupported) {
      return (Builder) proxy.result;
    }
    // The builder gets the same field references; the fields here are final, so later builder
    // changes do not alter this instance.
    Builder builder = new Builder();
    builder.content = content;
    builder.uid = uid;
    builder.server_message_id = server_message_id;
    builder.audio_option = audio_option;
    builder.conv_short_id = conv_short_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40338);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    // The prefix is the class name, followed by Gson's JSON keyed by the @SerializedName values.
    return "AudioRecognitionRequestInfo"+ GsonUtil.GSON.toJson(this).toString();
  }

  public static final class Builder extends Message.Builder<AudioRecognitionRequestInfo, Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String content;

    public Long uid;

    public Long server_message_id;

    public AudioOption audio_option;

    public Long conv_short_id;

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder server_message_id(Long server_message_id) {
      this.server_message_id = server_message_id;
      return this;
    }

    public Builder audio_option(AudioOption audio_option) {
      this.audio_option = audio_option;
      return this;
    }

    public Builder conv_short_id(Long conv_short_id) {
      this.conv_short_id = conv_short_id;
      return this;
    }

    @Override
    public AudioRecognitionRequestInfo build() {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40333);
      if (proxy.isSupported) {
        return (AudioRecognitionRequestInfo) proxy.result;
      }
      // All five are tested together so the exception lists every missing one; a builder with only
      // content and uid set reports server_message_id, audio_option and conv_short_id.
      if (content == null
          || uid == null
          || server_message_id == null
          || audio_option == null
          || conv_short_id == null) {
        throw Internal.missingRequiredFields(content, "content",
            uid, "uid",
            server_message_id, "server_message_id",
            audio_option, "audio_option",
            conv_short_id, "conv_short_id");
      }
      return new AudioRecognitionRequestInfo(content, uid, server_message_id, audio_option, conv_short_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AudioRecognitionRequestInfo extends ProtoAdapter<AudioRecognitionRequestInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ProtoAdapter_AudioRecognitionRequestInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, AudioRecognitionRequestInfo.class);
    }

    @Override
    public int encodedSize(AudioRecognitionRequestInfo value) {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 40337);
      if (proxy.isSupported) {
        return (Integer) proxy.result;
      }
      // Each term is the key plus the value bytes. For content "" at tag 1 that is 1 key byte and
      // 1 length byte, and for uid 300 at tag 2 it is 1 key byte plus a 2-byte varint, so these
      // two terms give 2 + 3 = 5. A negative int64 takes a 10-byte varint.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.content)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.uid)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.server_message_id)
          + AudioOption.ADAPTER.encodedSizeWithTag(5, value.audio_option)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.conv_short_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AudioRecognitionRequestInfo value) throws IOException {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 40336);
      if (proxy.isSupported) {
        return;
      }
      // Same order as the sums in encodedSize; unknown bytes follow last.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.content);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.uid);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.server_message_id);
      AudioOption.ADAPTER.encodeWithTag(writer, 5, value.audio_option);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.conv_short_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AudioRecognitionRequestInfo decode(ProtoReader reader) throws IOException {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 40334);
      if (proxy.isSupported) {
        return (AudioRecognitionRequestInfo) proxy.result;
      }
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bounded message, ending the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.uid(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.server_message_id(ProtoAdapter.INT64.decode(reader)); break;
          // AudioOption is read as a nested length-delimited message through its own adapter.
          case 5: builder.audio_option(AudioOption.ADAPTER.decode(reader)); break;
          case 6: builder.conv_short_id(ProtoAdapter.INT64.decode(reader)); break;
          // Tags other than 1, 2, 3, 5 and 6, including 4, are read by wire type and kept so they
          // are written back on re-encode.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if any of the five required tags was absent from the payload.
      return builder.build();
    }

    @Override
    public AudioRecognitionRequestInfo redact(AudioRecognitionRequestInfo value) {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 40335);
      if (proxy.isSupported) {
        return (AudioRecognitionRequestInfo) proxy.result;
      }
      // Only audio_option goes through its adapter's redact; content and the three ids are kept as
      // they are, and unknown fields are cleared. A null from that redact would make build throw.
      Builder builder = value.newBuilder();
      builder.audio_option = AudioOption.ADAPTER.redact(builder.audio_option);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
