/*
 * Wraps a single required audio-recognition request info message as a Wire protobuf message with
 * field tag 1. Instances come from Builder, which rejects a null audio, and are sized, encoded,
 * decoded and redacted through the static ADAPTER that every constructor hands to the Message
 * superclass. Decoding reads the tags into a fresh Builder and finishes with build, so a payload
 * without tag 1 throws instead of yielding a body. Each overridden method first calls
 * PatchProxy.proxy and returns the proxy's result instead when it reports support.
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

public final class AudioRecognitionRequestBody extends Message<AudioRecognitionRequestBody, AudioRecognitionRequestBody.Builder> {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static final ProtoAdapter<AudioRecognitionRequestBody> ADAPTER = new ProtoAdapter_AudioRecognitionRequestBody();

  private static final long serialVersionUID = 0L;

  @SerializedName("audio")
  @WireField(
      tag = 1,
      adapter = "com.bytedance.im.core.proto.AudioRecognitionRequestInfo#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final AudioRecognitionRequestInfo audio;

  public AudioRecognitionRequestBody(AudioRecognitionRequestInfo audio) {
    // Delegates with ByteString.EMPTY, so an instance made this way carries no unknown fields and
    // re-encodes to the audio field alone.
    this(audio, ByteString.EMPTY);
  }

  public AudioRecognitionRequestBody(AudioRecognitionRequestInfo audio, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio = audio;
  }

  @Override
  public Builder newBuilder() {
    // When the proxy reports support, its result is returned and the copy below is skipped; the
    // same guard opens every overridden method in these classes.
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40332);
    if (proxy.isSupported) {
      return (Builder) proxy.result;
    }
    Builder builder = new Builder();
    builder.audio = audio;
    // Carries unrecognised tags into the builder so that a decoded message keeps those bytes after
    // being rebuilt.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40331);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    // The JSON part comes from Gson, which keys the fields by their @SerializedName values.
    return "AudioRecognitionRequestBody"+ GsonUtil.GSON.toJson(this).toString();
  }

  public static final class Builder extends Message.Builder<AudioRecognitionRequestBody, Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AudioRecognitionRequestInfo audio;

    public Builder audio(AudioRecognitionRequestInfo audio) {
      this.audio = audio;
      return this;
    }

    @Override
    public AudioRecognitionRequestBody build() {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40326);
      if (proxy.isSupported) {
        return (AudioRecognitionRequestBody) proxy.result;
      }
      // The only required field; Internal.missingRequiredFields builds an exception naming
      // "audio", and because decode ends in build, a payload lacking tag 1 fails here too.
      if (audio == null) {
        throw Internal.missingRequiredFields(audio, "audio");
      }
      // buildUnknownFields joins everything added through addUnknownField(s) into one ByteString.
      return new AudioRecognitionRequestBody(audio, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AudioRecognitionRequestBody extends ProtoAdapter<AudioRecognitionRequestBody> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ProtoAdapter_AudioRecognitionRequestBody() {
      // LENGTH_DELIMITED lets this message be embedded as a field of another message, prefixed by
      // its byte length.
      super(FieldEncoding.LENGTH_DELIMITED, AudioRecognitionRequestBody.class);
    }

    @Override
    public int encodedSize(AudioRecognitionRequestBody value) {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 40329);
      if (proxy.isSupported) {
        return (Integer) proxy.result;
      }
      // Must equal what encode writes, since Wire uses it for length prefixes; a nested body of 20
      // bytes at tag 1 counts 1 key byte, 1 length byte and 20 body bytes, so 22 plus the raw
      // unknown bytes.
      return AudioRecognitionRequestInfo.ADAPTER.encodedSizeWithTag(1, value.audio)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AudioRecognitionRequestBody value) throws IOException {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 40330);
      if (proxy.isSupported) {
        return;
      }
      AudioRecognitionRequestInfo.ADAPTER.encodeWithTag(writer, 1, value.audio);
      // Unknown fields go last as raw bytes that already contain their own keys.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AudioRecognitionRequestBody decode(ProtoReader reader) throws IOException {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 40327);
      if (proxy.isSupported) {
        return (AudioRecognitionRequestBody) proxy.result;
      }
      Builder builder = new Builder();
      // beginMessage and endMessage bound the loop, so nextTag returns -1 at the end of this
      // message rather than at the end of the whole stream.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio(AudioRecognitionRequestInfo.ADAPTER.decode(reader)); break;
          // Any tag other than 1 is read with the adapter for its wire type and stored in the
          // builder, so it survives a decode and re-encode.
          default: {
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
    public AudioRecognitionRequestBody redact(AudioRecognitionRequestBody value) {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 40328);
      if (proxy.isSupported) {
        return (AudioRecognitionRequestBody) proxy.result;
      }
      // Starts from a copy so that only the nested message is redacted and unknown fields are
      // dropped; build still requires audio, so a null from the nested redact would throw.
      Builder builder = value.newBuilder();
      builder.audio = AudioRecognitionRequestInfo.ADAPTER.redact(builder.audio);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
