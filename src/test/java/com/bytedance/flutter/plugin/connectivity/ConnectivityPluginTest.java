/*
 * Checks the connectivity plugin over its method and event channels. With Robolectric's default
 * network the "check" call answers "mobile". Once the main looper idles, a connectivity broadcast
 * carrying the no-connectivity extra must put exactly one "none" event on the status stream.
 */
package com.bytedance.flutter.plugin.connectivity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityPluginTest {

  @Test
  public void checkAnswersTheNetworkTypeAndChangesAreStreamed() {
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(),
        new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    DartSide dart = engine.getDartExecutor().getDartSide();

    assertEquals("mobile", dart.invokeMethod("tt_connectivity", "check", null).result);

    // Listening starts before the broadcast so the event is captured; the stream keeps events in
    // arrival order.
    DartSide.Stream stream = dart.listen("tt_connectivity_status");
    Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
    lost.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
    RuntimeEnvironment.getApplication().sendBroadcast(lost);
    // Broadcast receivers run on the main looper, so the event appears only after it idles.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, stream.events.size());
    assertEquals("none", stream.events.get(0));
  }
}
