package com.bytedance.flutter.vessel.impl.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.flutter.HostServiceRegistrar;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.route.v2.FlutterEngineManager;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.FlutterHelper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.PluginRegistry;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostImageImplTest {

    @Test
    public void dartFetchesAHostDrawableThroughTheImageService() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HostServiceRegistrar.registerExtraServices(app);
        VesselBridgeManager.registerGlobalMethods();
        FlutterEngine engine = FlutterEngineManager.getInstance().obtainFlutterEngine(app, "image_token", null, null,
                new PluginRegisterCallback() {
                    @Override
                    public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry registry) {
                        FlutterHelper.callGeneratedPluginRegistrant(flutterEngine, registry);
                    }
                });
        DartSide dart = engine.getDartExecutor().getDartSide();

        Map<?, ?> answer = (Map<?, ?>) dart.invokeMethod("transbridge", "image.fetchDrawable",
                "{\"drawableName\":\"back\"}").result;
        assertEquals(1, answer.get("code"));
        List<?> data = (List<?>) ((Map<?, ?>) answer.get("data")).get("data");
        int id = app.getResources().getIdentifier("back", "drawable", app.getPackageName());
        try (InputStream raw = app.getResources().openRawResource(id)) {
            byte[] expected = raw.readAllBytes();
            assertEquals(expected.length, data.size());
            assertEquals((double) expected[1], data.get(1));
        }

        Map<?, ?> unknown = (Map<?, ?>) dart.invokeMethod("transbridge", "image.fetchDrawable",
                Collections.singletonMap("drawableName", "no_such_drawable")).result;
        assertTrue(!Integer.valueOf(1).equals(unknown.get("code")));
    }
}
