/*
 * Calls the path-provider plugin through the engine's Dart side on
 * "plugins.flutter.io/path_provider", as Dart code would. The temporary directory must be the
 * app's cache dir, and external storage type 9 must be the app's external Documents dir. Type 12
 * must answer an error whose code is the IllegalArgumentException class name, and the downloads
 * directory must be reported as not implemented.
 */
package com.bytedance.xg_path_provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class XgPathProviderPluginTest {

  /**
   * Replies may be posted to the main looper, so this sleeps 10 ms and idles the looper until the
   * reply arrives or 5 s pass. It returns the reply either way, so a timeout shows up as a failed
   * assertion on its fields.
   */
  private static DartSide.Reply await(DartSide.Reply reply) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (!reply.replied && System.currentTimeMillis() < end) {
      Thread.sleep(10);
      Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
    return reply;
  }

  @Test
  public void directoriesAreAnsweredFromTheAppsStorage() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    FlutterEngine engine = new FlutterEngine(app, new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    DartSide dart = engine.getDartExecutor().getDartSide();
    String channel = "plugins.flutter.io/path_provider";

    assertEquals(app.getCacheDir().getPath(),
        await(dart.invokeMethod(channel, "getTemporaryDirectory", null)).result);

    java.util.Map<String, Object> documents = new java.util.HashMap<>();
    // The plugin answers type 9 with a list whose first entry is the app's external Documents
    // directory, as the assertion below checks.
    documents.put("type", 9);
    List<?> dirs = (List<?>) await(dart.invokeMethod(channel, "getExternalStorageDirectories", documents)).result;
    assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath(), dirs.get(0));

    // Type 12 is refused; the error code carries the name of the exception class the plugin
    // raised.
    documents.put("type", 12);
    assertEquals(IllegalArgumentException.class.getName(),
        await(dart.invokeMethod(channel, "getExternalStorageDirectories", documents)).errorCode);
    // The downloads directory is answered as not implemented rather than as an error or a path.
    assertTrue(await(dart.invokeMethod(channel, "getDownloadsDirectory", null)).notImplemented);
  }
}
