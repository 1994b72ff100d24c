// Stand-in for the Dart app's side of the Flutter engine's messenger (the engine is not in this build).
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Dart end of an engine's messenger. What it sends reaches the handlers that Java code set on
 * the engine's DartExecutor; what Java code sends reaches the handlers set here. Channels and
 * codecs are the plugin API's own, so values arrive typed as a real Dart app would send them.
 */
public final class DartSide implements BinaryMessenger {
    private final DartExecutor platform;
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private volatile UnhandledMessageHandler unhandled;

    DartSide(DartExecutor platform) {
        this.platform = platform;
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        platform.receive(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Takes what Java code sends on a channel that has no handler here (the start prints it). */
    public void setUnhandledMessageHandler(UnhandledMessageHandler handler) {
        unhandled = handler;
    }

    void receive(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        UnhandledMessageHandler fallback = unhandled;
        if (handler == null && fallback != null) {
            handler = (bytes, reply) -> fallback.onMessage(channel, bytes, reply);
        }
        platform.deliver(handler, channel, message, callback);
    }

    public interface UnhandledMessageHandler {
        void onMessage(String channel, ByteBuffer message, BinaryReply reply);
    }

    /** Calls a method of the Java handler on the channel; the reply is filled in when it answers. */
    public Reply invokeMethod(String channel, String method, Object arguments) {
        return invokeMethod(channel, method, arguments, StandardMethodCodec.INSTANCE);
    }

    public Reply invokeMethod(String channel, String method, Object arguments, MethodCodec codec) {
        Reply reply = new Reply();
        new MethodChannel(this, channel, codec).invokeMethod(method, arguments, reply);
        return reply;
    }

    /** Subscribes to an EventChannel and collects what its sink sends. */
    public Stream listen(String channel) {
        return listen(channel, null, StandardMethodCodec.INSTANCE);
    }

    public Stream listen(String channel, Object arguments, final MethodCodec codec) {
        final Stream stream = new Stream(channel, codec);
        final MethodChannel.Result collector = new MethodChannel.Result() {
            @Override
            public void success(Object event) {
                stream.events.add(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                Reply error = new Reply();
                error.error(errorCode, errorMessage, errorDetails);
                stream.errors.add(error);
            }

            @Override
            public void notImplemented() {
            }
        };
        setMessageHandler(channel, (message, reply) -> {
            if (message == null) {
                stream.ended = true;
            } else {
                codec.decodeEnvelope(message, collector);
            }
            reply.reply(null);
        });
        stream.listenReply = invokeMethod(channel, "listen", arguments, codec);
        return stream;
    }

    /** Answers the method calls that Java code makes on the channel. */
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        setMethodCallHandler(channel, handler, StandardMethodCodec.INSTANCE);
    }

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler, MethodCodec codec) {
        new MethodChannel(this, channel, codec).setMethodCallHandler(handler);
    }

    /** What the other side answered to one method call; replied stays false until it answers. */
    public static final class Reply implements MethodChannel.Result {
        public volatile boolean replied;
        public volatile boolean notImplemented;
        public volatile Object result;
        public volatile String errorCode;
        public volatile String errorMessage;
        public volatile Object errorDetails;

        @Override
        public void success(Object result) {
            this.result = result;
            replied = true;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
            replied = true;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            replied = true;
        }
    }

    /** One EventChannel subscription: events, error events, end of stream and the "listen" reply. */
    public final class Stream {
        public final List<Object> events = new CopyOnWriteArrayList<>();
        public final List<Reply> errors = new CopyOnWriteArrayList<>();
        public volatile boolean ended;
        public volatile Reply listenReply;
        private final String channel;
        private final MethodCodec codec;

        Stream(String channel, MethodCodec codec) {
            this.channel = channel;
            this.codec = codec;
        }

        public Reply cancel() {
            return invokeMethod(channel, "cancel", null, codec);
        }
    }
}
