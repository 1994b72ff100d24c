// Stand-in for the Flutter engine's PlatformPlugin (the engine is not in this build).
package io.flutter.plugin.platform;

import android.app.Activity;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

/** Serves the Dart app's platform requests for one Activity: SystemNavigator.pop finishes it. */
public class PlatformPlugin {
    private final PlatformChannel platformChannel;

    public PlatformPlugin(final Activity activity, PlatformChannel platformChannel) {
        this.platformChannel = platformChannel;
        platformChannel.setPlatformMessageHandler(activity::finish);
    }

    public void destroy() {
        platformChannel.setPlatformMessageHandler(null);
    }
}
