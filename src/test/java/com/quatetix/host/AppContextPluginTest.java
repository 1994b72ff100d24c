/*
 * Checks the xh_app_context plugin's external stored data. Set writes a keyed string into the
 * directory the host's StorageDirProvider gives, and get reads it back. Both depend on the
 * provider's write-permission callback and on the free space StatFs reports. The plugin reaches
 * the provider through a static WeakReference, so the test keeps a strong reference in a field and
 * the after hook clears the static one. Failures come back to Dart as a reply holding a message
 * string rather than as an error.
 */
package com.quatetix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class AppContextPluginTest {
  // The plugin holds its provider weakly; this keeps it alive for the whole test.
  private StorageDirProvider provider;

  @After
  public void tearDown() {
    AppContextPlugin.storageProvider = null;
  }

  @Test
  public void storedDataIsWrittenAndReadBackThroughTheHostDirectory() {
    final File dir = RuntimeEnvironment.getApplication().getFilesDir();
    // A one-element array lets the anonymous provider read a flag that the test flips later; a
    // plain local could not be flipped, because it must stay effectively final.
    final boolean[] permitted = {true};
    provider = new StorageDirProvider() {
      @Override
      public File getStorageDir() {
        return dir;
      }

      @Override
      public void requestWritePermission(BoolCallback callback) {
        callback.call(permitted[0]);
      }
    };
    AppContextPlugin.storageProvider = new WeakReference<>(provider);
    // Registers 1000 blocks, all of them free and available, for the external storage path, so the
    // first writes have room.
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(),
        new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    DartSide dart = engine.getDartExecutor().getDartSide();

    Map<String, Object> args = new HashMap<>();
    args.put("key", "profile");
    args.put("data", "{\"id\":3}");
    DartSide.Reply written = dart.invokeMethod("xh_app_context", "setExternalStoredData", args);
    assertEquals(true, written.replied);
    assertNull(written.result);
    assertEquals("{\"id\":3}",
        dart.invokeMethod("xh_app_context", "getExternalStoredData", "profile").result);

    permitted[0] = false;
    assertEquals("没有写入权限",
        dart.invokeMethod("xh_app_context", "setExternalStoredData", args).result);
    // With permission refused, reading the key also answers null, even though the earlier write
    // succeeded.
    assertNull(dart.invokeMethod("xh_app_context", "getExternalStoredData", "profile").result);
  }

  @Test
  public void storedDataIsKeptAndTheCallAnsweredWhenStorageIsFull() {
    final File dir = RuntimeEnvironment.getApplication().getFilesDir();
    provider = new StorageDirProvider() {
      @Override
      public File getStorageDir() {
        return dir;
      }

      @Override
      public void requestWritePermission(BoolCallback callback) {
        callback.call(true);
      }
    };
    AppContextPlugin.storageProvider = new WeakReference<>(provider);
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(),
        new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    DartSide dart = engine.getDartExecutor().getDartSide();
    Map<String, Object> args = new HashMap<>();
    args.put("key", "draft");
    args.put("data", "first");
    assertNull(dart.invokeMethod("xh_app_context", "setExternalStoredData", args).result);

    // Zero free and zero available blocks out of 1000 make the next write fail for lack of space.
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 0, 0);
    args.put("data", "second");
    DartSide.Reply full = dart.invokeMethod("xh_app_context", "setExternalStoredData", args);
    assertEquals(true, full.replied);
    assertEquals("存储空间不足", full.result);
    // The refused write left the stored value as it was.
    assertEquals("first", dart.invokeMethod("xh_app_context", "getExternalStoredData", "draft").result);
  }
}
