/*
 * Registers the generated plugins on a FlutterEngine and calls the bd_privacy_consent channel from
 * the Dart side through DartSide.invokeMethod. A listener set on BdPrivacyConsentPlugin's
 * companion records the arguments that arrive. onPrivacyConsented is answered both times but
 * passed on only the first time. onPrivacyConsentedArgumentsChanged reaches the listener on each
 * call, and an unknown method is reported as not implemented.
 */
package com.bytedance.privacy.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BdPrivacyConsentPluginTest {

  @Test
  public void consentReachesTheListenerOnceAndArgumentChangesEveryTime() {
    final List<Map<String, Object>> consented = new ArrayList<>();
    final List<Map<String, Object>> changed = new ArrayList<>();
    BdPrivacyConsentPlugin.Companion.setListener(new ConsentListener() {
      @Override
      public void onConsented(Map<String, ?> arguments) {
        // The unchecked cast lets a Map<String, ?> go into a list of Map<String, Object>, and it
        // copies nothing.
        consented.add((Map<String, Object>) arguments);
      }

      @Override
      public void onArgumentsChanged(Map<String, ?> arguments) {
        changed.add((Map<String, Object>) arguments);
      }
    });
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(),
        new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    DartSide dart = engine.getDartExecutor().getDartSide();

    DartSide.Reply first = dart.invokeMethod("bd_privacy_consent", "onPrivacyConsented",
        Collections.singletonMap("passDomain", "localhost"));
    // A second consent with a different passDomain is still replied to, but the listener keeps
    // only the first one's arguments.
    DartSide.Reply second = dart.invokeMethod("bd_privacy_consent", "onPrivacyConsented",
        Collections.singletonMap("passDomain", "other"));
    dart.invokeMethod("bd_privacy_consent", "onPrivacyConsentedArgumentsChanged",
        Collections.singletonMap("isBoe", true));
    // Unknown method name with null arguments.
    DartSide.Reply unknown = dart.invokeMethod("bd_privacy_consent", "other", null);

    assertTrue(first.replied);
    assertTrue(second.replied);
    assertEquals(1, consented.size());
    assertEquals("localhost", consented.get(0).get("passDomain"));
    assertEquals(1, changed.size());
    assertEquals(true, changed.get(0).get("isBoe"));
    assertTrue(unknown.notImplemented);
  }
}
