/*
 * Checks that registering the app's plugins wires the "aurora_event_bus" channel so that a Dart
 * "fireNative" call reaches native EventBus subscribers. The engine runs under Robolectric and is
 * called from its Dart side. A subscriber is registered before the call, so the delivered payload
 * can be checked along with the reply. A final call with a bare string checks the rejection path.
 */
package io.flutter.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.quatetix.eventbus.EventBus;
import com.quatetix.eventbus.EventSubscriber;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeneratedPluginRegistrantTest {

  @Test
  public void registeredEventBusPluginPublishesWhatDartFires() {
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(),
        new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);

    // Final so the anonymous subscriber can capture it; it collects the "id" of each payload
    // delivered for "consulted".
    final List<Object> received = new ArrayList<>();
    EventBus.INSTANCE.subscribe("consulted", new EventSubscriber() {
      @Override
      public void onEvent(String eventName, Map<String, ?> payload) {
        received.add(payload.get("id"));
      }
    });
    Map<String, Object> payload = new HashMap<>();
    payload.put("id", 7);
    Map<String, Object> arguments = new HashMap<>();
    arguments.put("eventName", "consulted");
    // fireNative takes a map with the event name and a nested payload map; 7 arrives only if that
    // inner map is what subscribers receive.
    arguments.put("payload", payload);

    DartSide dart = engine.getDartExecutor().getDartSide();
    DartSide.Reply reply = dart.invokeMethod("aurora_event_bus", "fireNative", arguments);

    // replied with no error code means the call took the success path.
    assertTrue(reply.replied);
    assertNull(reply.errorCode);
    assertEquals(1, received.size());
    assertEquals(7, received.get(0));

    // A plain String instead of the argument map must be refused with this error code.
    DartSide.Reply wrong = dart.invokeMethod("aurora_event_bus", "fireNative", "consulted");
    assertEquals("arguments type error", wrong.errorCode);
  }
}
