// Stand-in for the Flutter engine's PlatformChannel (the engine is not in this build).
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodChannel;

/**
 * Requests of the Dart app to the platform on "flutter/platform". SystemNavigator.pop, which
 * leaves the page, is served by the PlatformMessageHandler that a PlatformPlugin sets.
 */
public class PlatformChannel {
    private PlatformMessageHandler handler;

    public PlatformChannel(DartExecutor dartExecutor) {
        new MethodChannel(dartExecutor, "flutter/platform", JSONMethodCodec.INSTANCE).setMethodCallHandler(
                (call, result) -> {
                    PlatformMessageHandler current = handler;
                    if (current != null && "SystemNavigator.pop".equals(call.method)) {
                        current.popSystemNavigator();
                        result.success(null);
                    } else {
                        result.notImplemented();
                    }
                });
    }

    public void setPlatformMessageHandler(PlatformMessageHandler handler) {
        this.handler = handler;
    }

    public interface PlatformMessageHandler {
        void popSystemNavigator();
    }
}
