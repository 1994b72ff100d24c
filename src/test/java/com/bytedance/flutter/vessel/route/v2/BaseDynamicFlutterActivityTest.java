/*
 * Runs BaseDynamicFlutterActivity under Robolectric while the test plays the Dart side of the
 * "tt_route_app" channel. The first case starts it with a view token. It checks that the manager
 * keeps the engine under that token with its plugins, and that the route and params are pushed
 * once Dart reports the channel ready. A pop from Dart must then finish the activity, send
 * popFlutter and a final destroy lifecycle call, and drop the engine. The second case starts it
 * with a Dart entrypoint and expects it to run on the host engine.
 */
package com.bytedance.flutter.vessel.route.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quatetix.eventbus.EventBusPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseDynamicFlutterActivityTest {

    @Test
    public void containerGetsItsEngineRegistersPluginsOnceAndPushesItsRoute() {
        // A HashMap is Serializable, so it can travel as an intent extra and reach Dart as the
        // params map.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", "42");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseDynamicFlutterActivity.class)
                .putExtra("route", "/consult/detail")
                .putExtra("params", params)
                .putExtra("viewToken", "page_token");
        // setup() takes the activity through create, start and resume before any check runs.
        ActivityController<BaseDynamicFlutterActivity> controller =
                Robolectric.buildActivity(BaseDynamicFlutterActivity.class, intent).setup();
        BaseDynamicFlutterActivity activity = controller.get();

        FlutterEngine engine = FlutterEngineManager.getInstance().getEngine("page_token");
        assertNotNull(engine);
        assertTrue(engine == activity.getFlutterEngine());
        assertTrue(engine.getPlugins().has(EventBusPlugin.class));

        final List<MethodCall> calls = new ArrayList<>();
        DartSide dart = engine.getDartExecutor().getDartSide();
        // The handler stands in for the Dart route app: it records each call from the container
        // and answers success.
        dart.setMethodCallHandler("tt_route_app", (call, result) -> {
            calls.add(call);
            result.success(true);
        });
        // navigateTo is checked only after Dart reports the channel ready, so it must be in the
        // list by then.
        DartSide.Reply ready = dart.invokeMethod("tt_route_app", "onRouteChannelReady", null);
        assertTrue(ready.replied);

        assertEquals("navigateTo", calls.get(0).method);
        assertEquals("/consult/detail", calls.get(0).argument("url"));
        // The route argument is the page's unique name, and the pop below names the page with the
        // same value.
        assertEquals(activity.getUniquePageName(), calls.get(0).argument("route"));
        assertEquals("42", ((Map<?, ?>) calls.get(0).argument("params")).get("id"));

        // Dart pops the page: the container finishes, tells Dart and the engine goes with its last page.
        Map<String, Object> pop = new HashMap<>();
        pop.put("routeName", activity.getUniquePageName());
        dart.invokeMethod("tt_route_app", "popFlutterView", pop);
        assertTrue(activity.isFinishing());
        // Destroying the activity sends the last calls, and a lifecycle call with state "destroy"
        // must come last.
        controller.pause().stop().destroy();
        List<String> methods = new ArrayList<>();
        for (MethodCall call : calls) {
            methods.add(call.method);
        }
        // The list of method names is the failure message, so a failing run shows which calls
        // came.
        assertTrue(methods.toString(), methods.contains("popFlutter"));
        MethodCall last = calls.get(calls.size() - 1);
        assertEquals("lifecycle", last.method);
        assertEquals("destroy", last.argument("state"));
        assertFalse(FlutterEngineManager.getInstance().hasEngine("page_token"));
    }

    @Test
    public void containerWithDartEntrypointRunsOnTheHostEngineWithItsPlugins() {
        // With no view token but a dartEntrypoint, the container is expected to use the manager's
        // host engine, already executing Dart.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseDynamicFlutterActivity.class)
                .putExtra("route", "/im/chat")
                .putExtra("dartEntrypoint", "chatMain");
        BaseDynamicFlutterActivity activity =
                Robolectric.buildActivity(BaseDynamicFlutterActivity.class, intent).setup().get();

        FlutterEngine engine = activity.getFlutterEngine();
        assertTrue(engine == FlutterEngineManager.getInstance().getHostEngine());
        assertTrue(engine.getDartExecutor().isExecutingDart());
        assertTrue(engine.getPlugins().has(EventBusPlugin.class));

        final List<MethodCall> calls = new ArrayList<>();
        DartSide dart = engine.getDartExecutor().getDartSide();
        dart.setMethodCallHandler("tt_route_app", (call, result) -> {
            calls.add(call);
            result.success(true);
        });
        dart.invokeMethod("tt_route_app", "onRouteChannelReady", null);
        assertEquals("navigateTo", calls.get(0).method);
        assertEquals("/im/chat", calls.get(0).argument("url"));
    }
}
