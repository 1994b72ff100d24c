// Stand-in for the Flutter engine's DartExecutor (the engine is not in this build).
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The platform end of an engine's messenger: Java code sets its channel handlers here, and what it
 * sends goes to the handlers of the Dart end, {@link #getDartSide()}. No Dart code runs; messages
 * are delivered at once on the sending thread, and dropped once the engine is destroyed.
 */
public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";
    private final FlutterJNI flutterJNI;
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final DartSide dartSide = new DartSide(this);
    private volatile boolean executingDart;

    public DartExecutor(FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
    }

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        executeDartEntrypoint(dartEntrypoint, null);
    }

    /** Marks the isolate as running; a second call is ignored, as on a real engine. */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint, List<String> dartEntrypointArgs) {
        if (executingDart) {
            Log.w(TAG, "Attempted to run a DartExecutor that is already running.");
            return;
        }
        executingDart = true;
    }

    public boolean isExecutingDart() {
        return executingDart;
    }

    public FlutterJNI getFlutterJNI() {
        return flutterJNI;
    }

    /** The Dart end, through which the start and the tests talk to the plugins as the Dart app would. */
    public DartSide getDartSide() {
        return dartSide;
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        dartSide.receive(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    void receive(String channel, ByteBuffer message, BinaryReply callback) {
        deliver(handlers.get(channel), channel, message, callback);
    }

    void deliver(BinaryMessageHandler handler, String channel, ByteBuffer message, final BinaryReply callback) {
        if (!flutterJNI.isAttached()) {
            Log.w(TAG, "Message on channel " + channel + " dropped: the engine was destroyed.");
            return;
        }
        final AtomicBoolean done = new AtomicBoolean();
        BinaryReply reply = answer -> {
            if (done.getAndSet(true)) {
                throw new IllegalStateException("Reply already submitted");
            }
            if (callback != null) {
                callback.reply(readable(answer));
            }
        };
        if (handler == null) {
            reply.reply(null);
            return;
        }
        try {
            handler.onMessage(readable(message), reply);
        } catch (Exception e) {
            Log.e(TAG, "Uncaught exception in binary message listener on " + channel, e);
            if (!done.get()) {
                reply.reply(null);
            }
        }
    }

    /** The sent bytes, read from the start: a buffer written but not flipped counts up to its position. */
    private static ByteBuffer readable(ByteBuffer buffer) {
        if (buffer == null) {
            return null;
        }
        ByteBuffer copy = buffer.duplicate();
        if (copy.position() > 0 && copy.position() == copy.limit()) {
            copy.flip();
        }
        return copy.slice();
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointLibrary;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointLibrary, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointLibrary = dartEntrypointLibrary;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint(FlutterInjector.instance().flutterLoader().findAppBundlePath(), null, "main");
        }
    }
}
