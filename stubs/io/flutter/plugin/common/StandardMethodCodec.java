// Stand-in for the Flutter engine's StandardMethodCodec (the engine is not in this build).
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;

/** Method calls and envelopes built from StandardMessageCodec values. */
public final class StandardMethodCodec implements MethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    private StandardMethodCodec() {
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodCall call) {
        return encode(call.method, call.arguments);
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer message) {
        Object method = StandardMessageCodec.readValue(message);
        Object arguments = StandardMessageCodec.readValue(message);
        if (!(method instanceof String) || message.hasRemaining()) {
            throw new IllegalArgumentException("Method call corrupted");
        }
        return new MethodCall((String) method, arguments);
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return encode(0, result);
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        // This stub rejects a Throwable passed as errorDetails as unsupported, while Flutter's
        // codec writes its stack trace string instead.
        return encode(1, errorCode, errorMessage, errorDetails);
    }

    @Override
    public void decodeEnvelope(ByteBuffer envelope, MethodChannel.Result result) {
        Object kind = StandardMessageCodec.readValue(envelope);
        // This stub does not check for trailing bytes after the envelope, while Flutter's codec
        // rejects them.
        if (Integer.valueOf(0).equals(kind)) {
            result.success(StandardMessageCodec.readValue(envelope));
        } else if (Integer.valueOf(1).equals(kind)) {
            Object code = StandardMessageCodec.readValue(envelope);
            Object message = StandardMessageCodec.readValue(envelope);
            result.error((String) code, (String) message, StandardMessageCodec.readValue(envelope));
        } else {
            throw new IllegalArgumentException("Envelope corrupted");
        }
    }

    private static ByteBuffer encode(Object... values) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object value : values) {
            StandardMessageCodec.writeValue(out, value);
        }
        return ByteBuffer.wrap(bytes.toByteArray());
    }
}
