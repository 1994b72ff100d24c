// Stand-in for the Flutter engine's BinaryMessenger (the engine is not in this build).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    /** Sends a message on a channel; the reply, if any, comes back through the callback. */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Sets or, with null, clears the handler for messages arriving on a channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        /** A null reply means that nobody handled the message. */
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
