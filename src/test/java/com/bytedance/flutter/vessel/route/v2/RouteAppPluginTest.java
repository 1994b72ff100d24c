/*
 * Exercises the route plugin from Dart through engines that FlutterEngineManager obtains with the
 * generated plugins. The first case attaches an activity to the engine. It checks openNativeRoute
 * fails with error "1" until RouteAppPlugin.init gives a handler, then passes the url, extras and
 * activity to it. It also checks historyChanged reaches registered listeners as parsed routes and
 * unknown methods come back not implemented. The second case checks an engine stays after its last
 * page is destroyed only when the destroy config provider returns a config. tearDown clears both
 * static settings so they do not carry into other cases.
 */
package com.bytedance.flutter.vessel.route.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.activity.ComponentActivity;

import com.bytedance.flutter.vessel.engine.TrickLifecyclePlugin;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.RouteDestroyConfig;
import com.bytedance.flutter.vessel.route.RouteHistoryListenManager;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.FlutterHelper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteAppPluginTest {
    /**
     * Both overloads run the generated registrant, so the plugins are registered whichever
     * overload the manager calls.
     */
    private static final PluginRegisterCallback REGISTRANT = new PluginRegisterCallback() {
        @Override
        public void onPluginRegister(PluginRegistry registry) {
            FlutterHelper.callGeneratedPluginRegistrant(registry);
        }

        @Override
        public void onPluginRegister(FlutterEngine engine, PluginRegistry registry) {
            FlutterHelper.callGeneratedPluginRegistrant(engine, registry);
        }
    };

    @After
    public void tearDown() {
        RouteAppPlugin.init(null);
        RouteAppPlugin.setDestroyConfigProvider(null);
    }

    /**
     * Each engine is keyed by its token with the page name "page", which the second case passes to
     * onPageDestroyed.
     */
    private FlutterEngine engine(String token) {
        return FlutterEngineManager.getInstance().obtainFlutterEngine(
                RuntimeEnvironment.getApplication(), token, "page", null, REGISTRANT);
    }

    @Test
    public void dartOpensNativePagesAndReportsItsHistory() {
        FlutterEngine engine = engine("route_token");
        Activity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // Attaching the activity to the engine's control surface is what makes it the context the
        // open handler receives below.
        TrickLifecyclePlugin.tryAttachActivity(engine.getActivityControlSurface(), activity,
                ((ComponentActivity) activity).getLifecycle());
        DartSide dart = engine.getDartExecutor().getDartSide();

        DartSide.Reply unhandled = dart.invokeMethod("tt_route_app", "openNativeRoute", new HashMap<>());
        // With no handler set, openNativeRoute replies with error code "1".
        assertEquals("1", unhandled.errorCode);

        final List<Object> opened = new ArrayList<>();
        RouteAppPlugin.init((Context context, String url, Map<String, Object> params) -> {
            opened.add(context);
            opened.add(url);
            opened.add(params.get("from"));
        });
        Map<String, Object> open = new HashMap<>();
        open.put("openUrl", "native://settings");
        // extras is copied into a mutable HashMap, and its "from" entry reaches the handler as
        // params.get("from").
        open.put("extras", new HashMap<>(java.util.Collections.singletonMap("from", "home")));
        DartSide.Reply reply = dart.invokeMethod("tt_route_app", "openNativeRoute", open);
        assertTrue(reply.replied);
        assertNull(reply.errorCode);
        // The handler gets the attached activity as context, the openUrl as url, and the extras as
        // params.
        assertEquals(Arrays.asList(activity, "native://settings", "home"), opened);

        final List<RouteAppPlugin.Route> history = new ArrayList<>();
        RouteAppPlugin.IRouteHistoryListener listener = history::addAll;
        RouteHistoryListenManager.getInstance().addListener(listener);
        Map<String, Object> page = new HashMap<>();
        page.put("name", "/consult");
        page.put("type", "flutter");
        // is_guard is sent as the string "1" and must arrive as isGuard true.
        page.put("is_guard", "1");
        // The listener is removed right after the call so it does not outlive this case.
        dart.invokeMethod("tt_route_app", "historyChanged", Arrays.asList(page));
        RouteHistoryListenManager.getInstance().removeListener(listener);
        assertEquals(1, history.size());
        assertEquals("/consult", history.get(0).name);
        assertTrue(history.get(0).isGuard);

        assertTrue(dart.invokeMethod("tt_route_app", "noSuchMethod", null).notImplemented);
    }

    @Test
    public void engineOutlivesItsLastPageAsTheDestroyConfigSays() {
        FlutterEngine kept = engine("kept_token");
        // The provider returns a config built with -1 only for kept_token. With it, the engine
        // must still be there after its page is destroyed.
        RouteAppPlugin.setDestroyConfigProvider(page -> "kept_token".equals(page) ? new RouteDestroyConfig(-1) : null);
        FlutterEngineManager.getInstance().onPageDestroyed("kept_token", "page");
        assertSame(kept, FlutterEngineManager.getInstance().getEngine("kept_token"));

        // No config is returned for this token, so destroying its only page removes the engine.
        engine("gone_token");
        FlutterEngineManager.getInstance().onPageDestroyed("gone_token", "page");
        assertNull(FlutterEngineManager.getInstance().getEngine("gone_token"));
    }
}
