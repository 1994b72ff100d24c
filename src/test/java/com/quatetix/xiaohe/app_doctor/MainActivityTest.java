/*
 * Starts the main Flutter activity under Robolectric and drives its xh_app_context channel from
 * the Dart side. A stored key and value must land as a file in the app's external files directory
 * and read back through the matching getter. A non-string key must come back as an error result
 * instead.
 */
package com.quatetix.xiaohe.app_doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import io.flutter.embedding.engine.dart.DartSide;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theHomeScreenKeepsXhAppContextDataInItsStorageDirectory() {
        // Registers fake filesystem stats for the external storage root, so any space query the
        // activity makes on that path gets figures under Robolectric.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("viewToken", "main_test");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        DartSide dart = activity.getFlutterEngine().getDartExecutor().getDartSide();
        Map<String, Object> stored = new HashMap<>();
        stored.put("key", "greeting");
        stored.put("data", "hello");

        // A reply with replied true and a null result is the success case. The file name is a
        // fixed prefix followed by the key, so key greeting gives
        // flutter.app_context.storedData.greeting.
        DartSide.Reply set = dart.invokeMethod("xh_app_context", "setExternalStoredData", stored);
        assertTrue(set.replied);
        assertEquals(null, set.result);
        assertTrue(new File(activity.getExternalFilesDir(null), "flutter.app_context.storedData.greeting").exists());
        assertEquals("hello", dart.invokeMethod("xh_app_context", "getExternalStoredData", "greeting").result);

        // Reusing the same map with the integer 1 as key makes the call return the error text as
        // its result rather than null.
        stored.put("key", 1);
        assertEquals("参数错误", dart.invokeMethod("xh_app_context", "setExternalStoredData", stored).result);
        // Runs the activity through pause, stop and destroy so its lifecycle ends inside the test.
        controller.pause().stop().destroy();
    }
}
