/*
 * Checks the native router from both ends under Robolectric. In the first test, a Dart
 * openNativeRoute call on one FlutterNormalActivity starts a second one, whose engine then pushes
 * the requested route and extras to Dart. In the second, a clicked notification with no live
 * screen starts MainActivity in a new task. pushedRoutes acts as the Dart side of the route
 * channel and records each call the page makes to it.
 */
package com.quatetix.xiaohe.app_doctor.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.bytedance.push.h_2;
import com.quatetix.permission.AuroraPushPlugin;
import com.quatetix.xiaohe.app_doctor.MainActivity;
import com.quatetix.xiaohe.app_doctor.activity.FlutterNormalActivity;

import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FlutterRouterTest {

    /**
     * The returned list is read at once, so the test expects the page to make its calls while
     * onRouteChannelReady is being handled.
     */
    private static List<MethodCall> pushedRoutes(FlutterNormalActivity activity) {
        List<MethodCall> calls = new ArrayList<>();
        DartSide dart = activity.getFlutterEngine().getDartExecutor().getDartSide();
        // The handler is set before the ready signal, so calls the page makes in reply to it are
        // recorded; each one is answered true.
        dart.setMethodCallHandler("tt_route_app", (call, result) -> {
            calls.add(call);
            result.success(true);
        });
        dart.invokeMethod("tt_route_app", "onRouteChannelReady", null);
        return calls;
    }

    @Test
    public void dartOpensANativeRouteInANewFlutterContainerThatPushesIt() {
        Application app = RuntimeEnvironment.getApplication();
        FlutterRouter.init(app);
        Intent home = new Intent(app, FlutterNormalActivity.class)
                .putExtra("route", "/home")
                .putExtra("viewToken", "home_token");
        FlutterNormalActivity first = Robolectric.buildActivity(FlutterNormalActivity.class, home).setup().get();
        // The first call after ready carries the Intent's route as url.
        assertEquals("/home", pushedRoutes(first).get(0).argument("url"));

        Map<String, Object> extras = new HashMap<>();
        extras.put("id", "42");
        Map<String, Object> open = new HashMap<>();
        // The url query of the sslocal flutter scheme names the Flutter route, and the extras
        // travel alongside as a map.
        open.put("openUrl", "sslocal://flutter?url=/consult/detail");
        open.put("extras", extras);
        DartSide.Reply reply = first.getFlutterEngine().getDartExecutor().getDartSide()
                .invokeMethod("tt_route_app", "openNativeRoute", open);
        // The call is expected to reply with no errorCode, which means openNativeRoute answered
        // with success.
        assertTrue(reply.replied);
        assertEquals(null, reply.errorCode);

        // The shadow records the start instead of launching, so the detail page is built from this
        // Intent by hand.
        Intent started = Shadows.shadowOf(first).getNextStartedActivity();
        assertEquals(FlutterNormalActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/consult/detail", started.getStringExtra("route"));

        FlutterNormalActivity detail = Robolectric.buildActivity(FlutterNormalActivity.class, started).setup().get();
        MethodCall navigate = pushedRoutes(detail).get(0);
        assertEquals("navigateTo", navigate.method);
        assertEquals("/consult/detail", navigate.argument("url"));
        // The id from extras reaches Dart in navigateTo's params, still the string "42".
        assertEquals("42", ((Map<?, ?>) navigate.argument("params")).get("id"));
    }

    @Test
    public void aClickedNotificationStartsTheMainScreenWhenNoneIsAlive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FlutterRouter.init(app);
        // The notification is opened with the application context and no activity built, so no
        // screen is alive when it is handled.
        AuroraPushPlugin.PluginHelper.INSTANCE.openNotification(app, 1, new h_2(new JSONObject().put("title", "reply")));
        ShadowLooper.idleMainLooper();

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from an application context needs FLAG_ACTIVITY_NEW_TASK; Android
        // rejects such a start without it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
