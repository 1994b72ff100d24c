// Stand-in for the Flutter engine's MessageCodec (the engine is not in this build).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MessageCodec<T> {
    /** Returns a buffer whose content lies between its position and its limit, or null for null. */
    ByteBuffer encodeMessage(T message);

    T decodeMessage(ByteBuffer message);
}
