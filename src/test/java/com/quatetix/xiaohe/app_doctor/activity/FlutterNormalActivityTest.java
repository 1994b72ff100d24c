/*
 * Checks that the swipe-back frame wrapping a Flutter page activity's content allows sliding only
 * when the top route in the Dart history is this page itself or a guard. The history helper builds
 * a one-entry history list. Each historyChanged call on the tt_route_app channel sets the state
 * that the following canSlide check reads.
 */
package com.quatetix.xiaohe.app_doctor.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.bytedance.android.gaia.activity.slideback.SlideBackFrame;

import io.flutter.embedding.engine.dart.DartSide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlutterNormalActivityTest {

    /**
     * Builds a single-route history shaped as the Dart side sends it: one flutter-type entry whose
     * is_guard is the string 0 or 1, not a boolean.
     */
    private static List<Map<String, Object>> history(String name, String isGuard) {
        Map<String, Object> route = new HashMap<>();
        route.put("name", name);
        route.put("type", "flutter");
        route.put("is_guard", isGuard);
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(route);
        return list;
    }

    @Test
    public void swipeBackIsAllowedOnlyWhileItsOwnOrAGuardRouteIsOnTop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlutterNormalActivity.class)
                .putExtra("route", "/consult/detail")
                .putExtra("viewToken", "detail_token");
        FlutterNormalActivity activity = Robolectric.buildActivity(FlutterNormalActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The swipe-back frame must be the first child of the content view; the cast fails if the
        // activity stops wrapping its content that way.
        SlideBackFrame slideBack = (SlideBackFrame) content.getChildAt(0);
        DartSide dart = activity.getFlutterEngine().getDartExecutor().getDartSide();

        // The three calls run in order. An unrelated non-guard route on top turns sliding off. The
        // page's own name, from getUniquePageName rather than the route extra, turns it on. A
        // route with is_guard 1 keeps it on.
        dart.invokeMethod("tt_route_app", "historyChanged", history("/other_page", "0"));
        assertFalse(slideBack.canSlide());
        dart.invokeMethod("tt_route_app", "historyChanged", history(activity.getUniquePageName(), "0"));
        assertTrue(slideBack.canSlide());
        dart.invokeMethod("tt_route_app", "historyChanged", history("/login_guard", "1"));
        assertTrue(slideBack.canSlide());
    }
}
