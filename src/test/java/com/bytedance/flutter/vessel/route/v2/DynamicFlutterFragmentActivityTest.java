/*
 * Runs three kinds of vessel screens under Robolectric: a subclass of
 * DynamicFlutterFragmentActivity, a FlutterSurfaceViewFragment, and a VesselFlutterFragment, the
 * last two inside a plain FragmentActivity. routeCalls stands in for the Dart route app on a
 * screen's engine and keeps every "tt_route_app" call in order. The cases check the first call is
 * navigateTo with the given route and params. They also check that destroying the host ends with
 * popFlutter, and that hiding a fragment behind the back stack and popping it back sends only
 * disappear and appear lifecycle states.
 */
package com.bytedance.flutter.vessel.route.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bytedance.flutter.vessel.route.fragment.BaseFlutterFragment;
import com.bytedance.flutter.vessel.route.fragment.FlutterSurfaceViewFragment;
import com.bytedance.flutter.vessel.route.lightweight.VesselFlutterFragment;
import com.bytedance.flutter.vessel.utils.FlutterHelper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The vessel's fragment screens: their route is pushed on their engine's route channel and popped when they go. */
@RunWith(RobolectricTestRunner.class)
public class DynamicFlutterFragmentActivityTest {

    /** A host app's page on the abstract container, as an app would write one. */
    public static class Page extends DynamicFlutterFragmentActivity {
        /**
         * Set by onRegisterPlugins, so the test can see that the container called it during setup.
         */
        boolean registered;

        @Override
        public void onRegisterPlugins(FlutterEngine flutterEngine, PluginRegistry registry) {
            FlutterHelper.callGeneratedPluginRegistrant(flutterEngine, registry);
            registered = true;
        }
    }

    /**
     * The handler is set before the ready call so that navigateTo lands in the list. The list
     * keeps collecting the calls that later lifecycle steps send.
     */
    private static List<MethodCall> routeCalls(FlutterEngine engine) {
        List<MethodCall> calls = new ArrayList<>();
        DartSide dart = engine.getDartExecutor().getDartSide();
        dart.setMethodCallHandler("tt_route_app", (call, result) -> {
            calls.add(call);
            result.success(true);
        });
        dart.invokeMethod("tt_route_app", "onRouteChannelReady", null);
        return calls;
    }

    @Test
    public void theContainersFragmentPushesTheIntentsRouteAndPopsItWhenDestroyed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Page.class)
                .putExtra("route", "/consult")
                .putExtra("viewToken", "fragment_token");
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class, intent);
        // The AppCompat theme is set on the activity before setup() runs its onCreate.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        Page page = controller.setup().get();

        assertTrue(page.registered);
        List<MethodCall> calls = routeCalls(page.getFlutterEngine());
        assertEquals("navigateTo", calls.get(0).method);
        assertEquals("/consult", calls.get(0).argument("url"));
        assertEquals(page.getUniquePageName(), calls.get(0).argument("route"));

        // After destroy, the last call must be popFlutter naming this page's unique name.
        controller.pause().stop().destroy();
        MethodCall last = calls.get(calls.size() - 1);
        assertEquals("popFlutter", last.method);
        assertEquals(page.getUniquePageName(), last.argument("route"));
    }

    @Test
    public void aRouteFragmentRunsItsRouteInAFlutterViewOfItsOwn() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        HashMap<String, Object> params = new HashMap<>();
        params.put("tab", "inbox");
        FlutterSurfaceViewFragment fragment = new FlutterSurfaceViewFragment();
        // Route and params are stored as the fragment's arguments, and the trailing null is passed
        // as it is.
        BaseFlutterFragment.applyArguments(fragment, "/messages", params, null);
        // commitNow adds the fragment synchronously, so its surface view exists on the next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The surface view's unique route name is also the key of its engine in the manager, so
        // this fragment's engine is looked up by it.
        String uniqueRouteName = fragment.getFlutterSurfaceView().getUniqueRouteName();
        List<MethodCall> calls = routeCalls(FlutterEngineManager.getInstance().getEngine(uniqueRouteName));
        assertEquals("navigateTo", calls.get(0).method);
        assertEquals("/messages", calls.get(0).argument("url"));
        assertEquals("inbox", ((java.util.Map<?, ?>) calls.get(0).argument("params")).get("tab"));

        // Destroying the host activity must end with popFlutter for the fragment's route.
        controller.pause().stop().destroy();
        assertEquals("popFlutter", calls.get(calls.size() - 1).method);
    }

    @Test
    public void aRouteFragmentBackFromTheBackStackAppearsAgainWithoutHavingBeenDestroyed() {
        // A live host engine, as the app has: a case before may have destroyed the one it left.
        FlutterEngineManager.getInstance().newHostEngine(RuntimeEnvironment.getApplication(), new FlutterJNI());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        VesselFlutterFragment fragment = new VesselFlutterFragment();
        // The three nulls are passed as they are; only the route and an empty params map are
        // given.
        VesselFlutterFragment.applyArguments(fragment, null, null, null, "/consult", new HashMap<String, Object>());
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        fragments.beginTransaction().add(android.R.id.content, fragment).commitNow();
        List<MethodCall> calls = routeCalls(fragment.getFlutterEngine());

        // A blank fragment replaces the route fragment on the back stack, which hides it without
        // destroying it. executePendingTransactions runs that commit now, and
        // popBackStackImmediate brings the route fragment back.
        fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        // Only lifecycle calls are kept. Exactly "disappear" then "appear" means the fragment was
        // hidden and shown again, with no destroy between.
        List<Object> states = new ArrayList<>();
        for (MethodCall call : calls) {
            if ("lifecycle".equals(call.method)) {
                states.add(call.argument("state"));
            }
        }
        assertEquals(Arrays.asList("disappear", "appear"), states);
    }
}
