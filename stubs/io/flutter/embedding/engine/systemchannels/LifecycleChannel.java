// Stand-in for the Flutter engine's LifecycleChannel (the engine is not in this build).
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StringCodec;

/** Tells the Dart app its lifecycle state as strings on "flutter/lifecycle". */
public class LifecycleChannel {
    private final BasicMessageChannel<String> channel;

    public LifecycleChannel(DartExecutor dartExecutor) {
        channel = new BasicMessageChannel<>(dartExecutor, "flutter/lifecycle", StringCodec.INSTANCE);
    }

    public void appIsResumed() {
        channel.send("AppLifecycleState.resumed");
    }

    public void appIsInactive() {
        channel.send("AppLifecycleState.inactive");
    }

    public void appIsPaused() {
        channel.send("AppLifecycleState.paused");
    }
}
