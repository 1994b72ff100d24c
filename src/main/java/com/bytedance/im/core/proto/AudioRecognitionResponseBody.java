/*
 * Carries the audio-recognition response: an optional int64 check_code and an optional string
 * check_message at tags 1 and 2, and a required nested recognition info at tag 3. Builder.build
 * checks only the nested field, so a response without check fields is valid and keeps them null.
 * ADAPTER sizes and writes the fields in tag order, skipping nulls; decode gathers tags into a
 * Builder, keeping unknown ones, and build validates the result. As in the request classes, each
 * overridden method hands off to PatchProxy when it reports support.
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

public final class AudioRecognitionResponseBody extends Message<AudioRecognitionResponseBody, AudioRecognitionResponseBody.Builder> {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static final ProtoAdapter<AudioRecognitionResponseBody> ADAPTER = new ProtoAdapter_AudioRecognitionResponseBody();

  private static final long serialVersionUID = 0L;

  /**
   * Not substituted by build or decode; an absent check_code stays null instead of becoming 0.
   */
  public static final Long DEFAULT_CHECK_CODE = 0L;

  public static final String DEFAULT_CHECK_MESSAGE = "";

  /**
   * No label, so the field is optional: it may be null on a built instance and is then left out of
   * the encoding.
   */
  @SerializedName("check_code")
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long check_code;

  @SerializedName("check_message")
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String check_message;

  @SerializedName("audio")
  @WireField(
      tag = 3,
      adapter = "com.bytedance.im.core.proto.AudioRecognitionResponseInfo#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final AudioRecognitionResponseInfo audio;

  /**
   * Uses ByteString.EMPTY, so no unknown fields are attached.
   */
  public AudioRecognitionResponseBody(Long check_code, String check_message, AudioRecognitionResponseInfo audio) {
    this(check_code, check_message, audio, ByteString.EMPTY);
  }

  public AudioRecognitionResponseBody(Long check_code, String check_message, AudioRecognitionResponseInfo audio, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.check_code = check_code;
    this.check_message = check_message;
    this.audio = audio;
  }

  @Override
  public Builder newBuilder() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40346);
    if (proxy.isSupported) {
      return (Builder) proxy.result;
    }
    // Copies all three fields and the unknown bytes, so building again without changes gives an
    // equal message.
    Builder builder = new Builder();
    builder.check_code = check_code;
    builder.check_message = check_message;
    builder.audio = audio;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40345);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    // The prefix is the class name, followed by Gson's JSON keyed by the @SerializedName values.
    return "AudioRecognitionResponseBody"+ GsonUtil.GSON.toJson(this).toString();
  }

  public static final class Builder extends Message.Builder<AudioRecognitionResponseBody, Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Long check_code;

    public String check_message;

    public AudioRecognitionResponseInfo audio;

    public Builder check_code(Long check_code) {
      this.check_code = check_code;
      return this;
    }

    public Builder check_message(String check_message) {
      this.check_message = check_message;
      return this;
    }

    public Builder audio(AudioRecognitionResponseInfo audio) {
      this.audio = audio;
      return this;
    }

    @Override
    public AudioRecognitionResponseBody build() {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40340);
      if (proxy.isSupported) {
        return (AudioRecognitionResponseBody) proxy.result;
      }
      // Only audio is checked; check_code and check_message pass through as null when unset.
      if (audio == null) {
        throw Internal.missingRequiredFields(audio, "audio");
      }
      // buildUnknownFields joins the fields collected during decode or copied in by newBuilder.
      return new AudioRecognitionResponseBody(check_code, check_message, audio, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AudioRecognitionResponseBody extends ProtoAdapter<AudioRecognitionResponseBody> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ProtoAdapter_AudioRecognitionResponseBody() {
      // LENGTH_DELIMITED allows the body to sit inside another message behind a length prefix.
      super(FieldEncoding.LENGTH_DELIMITED, AudioRecognitionResponseBody.class);
    }

    @Override
    public int encodedSize(AudioRecognitionResponseBody value) {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 40344);
      if (proxy.isSupported) {
        return (Integer) proxy.result;
      }
      // encodedSizeWithTag gives 0 for a null field, so a body holding only audio counts just that
      // nested field plus unknown bytes; with check_code 0 and check_message "ok" the first two
      // terms add 2 and 4 bytes.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.check_code)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.check_message)
          + AudioRecognitionResponseInfo.ADAPTER.encodedSizeWithTag(3, value.audio)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AudioRecognitionResponseBody value) throws IOException {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{writer, value}, this, changeQuickRedirect, false, 40341);
      if (proxy.isSupported) {
        return;
      }
      // encodeWithTag skips null optional fields, which matches the zero size counted for them
      // above.
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.check_code);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.check_message);
      AudioRecognitionResponseInfo.ADAPTER.encodeWithTag(writer, 3, value.audio);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AudioRecognitionResponseBody decode(ProtoReader reader) throws IOException {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 40342);
      if (proxy.isSupported) {
        return (AudioRecognitionResponseBody) proxy.result;
      }
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // beginMessage bounds the reader, so -1 marks the end of this message only.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.check_code(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.check_message(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.audio(AudioRecognitionResponseInfo.ADAPTER.decode(reader)); break;
          // Any tag other than 1, 2 or 3 is read by its wire type and kept as an unknown field, so
          // it is written again on re-encode.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws when tag 3 never appeared, even if both check fields did.
      return builder.build();
    }

    @Override
    public AudioRecognitionResponseBody redact(AudioRecognitionResponseBody value) {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 40343);
      if (proxy.isSupported) {
        return (AudioRecognitionResponseBody) proxy.result;
      }
      // check_code and check_message are kept; only the nested audio is redacted and unknown
      // fields are cleared, and a null from that redact would make build throw.
      Builder builder = value.newBuilder();
      builder.audio = AudioRecognitionResponseInfo.ADAPTER.redact(builder.audio);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
