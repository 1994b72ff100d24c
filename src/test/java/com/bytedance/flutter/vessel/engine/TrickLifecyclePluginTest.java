/*
 * Checks that attaching an activity to an engine's activity control surface sends that activity's
 * lifecycle to Dart. The states arrive as string messages on "flutter/lifecycle". Detaching must
 * stop them again. The engine is created by token with no activity, and a raw message handler
 * decodes each state with StringCodec.
 */
package com.bytedance.flutter.vessel.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.activity.ComponentActivity;

import com.bytedance.flutter.vessel.route.v2.FlutterEngineManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.StringCodec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrickLifecyclePluginTest {

    @Test
    public void attachedActivityLifecycleReachesDart() {
        FlutterEngine engine = FlutterEngineManager.getInstance().createFlutterEngine(
                RuntimeEnvironment.getApplication(), "lifecycle_token", null, null);
        final List<String> states = new ArrayList<>();
        engine.getDartExecutor().getDartSide().setMessageHandler("flutter/lifecycle",
                (message, reply) -> states.add(StringCodec.INSTANCE.decodeMessage(message)));

        // The activity is created and started before it is attached, so the list holds only states
        // reached after attaching.
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).create().start();
        ComponentActivity activity = controller.get();
        assertTrue(TrickLifecyclePlugin.tryAttachActivity(engine.getActivityControlSurface(), activity, activity.getLifecycle()));
        assertTrue(TrickLifecyclePlugin.activityIsEngineActivity(engine, activity));

        // Resume then pause yields three states: pause reports both inactive and paused.
        controller.resume().pause();
        assertEquals(Arrays.asList("AppLifecycleState.resumed", "AppLifecycleState.inactive",
                "AppLifecycleState.paused"), states);

        TrickLifecyclePlugin.tryDetachActivity(engine.getActivityControlSurface(), activity);
        assertFalse(TrickLifecyclePlugin.activityIsEngineActivity(engine, activity));
        // After detaching, resuming again adds nothing, so the count stays at 3.
        controller.resume();
        assertEquals(3, states.size());
    }
}
