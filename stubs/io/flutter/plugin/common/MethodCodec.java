// Stand-in for the Flutter engine's MethodCodec (the engine is not in this build).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MethodCodec {
    ByteBuffer encodeMethodCall(MethodCall call);

    MethodCall decodeMethodCall(ByteBuffer message);

    ByteBuffer encodeSuccessEnvelope(Object result);

    ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails);

    /** Decodes a reply envelope and hands its content to result.success or result.error. */
    void decodeEnvelope(ByteBuffer envelope, MethodChannel.Result result);
}
