/*
 * Starts the vessel the way the app does, then checks that a Dart call on the transbridge channel
 * returns the stored local settings together with the app channel. Each executor runs work on the
 * calling thread, so bridge calls finish before invokeMethod returns and the test never waits.
 * startVessel is public and static so the websocket test in the wschannel package can reuse the
 * same setup with its own engine token. The preferences are committed before the vessel starts, so
 * they are in place whichever step reads them.
 */
package com.bytedance.flutter.vessel_extra;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bytedance.flutter.HostServiceRegistrar;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.route.v2.FlutterEngineManager;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.FlutterHelper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostSettingsTTImplTest {

    /** The vessel started as the app starts it, and an engine whose Dart side calls the bridge. */
    public static DartSide startVessel(String token) {
        final Context app = RuntimeEnvironment.getApplication();
        // Host services are registered on the application first, and initVessel and the engine are
        // built after them.
        HostServiceRegistrar.registerExtraServices(app);
        // A direct executor runs each task on the calling thread, so work given to the IO, CPU or
        // serial pool is done before the submitting call returns.
        final Executor direct = Runnable::run;
        VesselManager.getInstance().initVessel(new VesselManager.InitParamsGetter() {
            @Override
            public Context context() {
                return app;
            }

            @Override
            public VesselManager.IThreadPoolGetter threadPoolGetter() {
                return new VesselManager.IThreadPoolGetter() {
                    @Override
                    public Executor getIOThreadPool() {
                        return direct;
                    }

                    @Override
                    public Executor getCpuThreadPool() {
                        return direct;
                    }

                    @Override
                    public Executor getSerialThreadPool() {
                        return direct;
                    }
                };
            }

            @Override
            public Map<String, String> appInfo() {
                // This channel value comes back later as app_channel_for_flutter in the settings
                // answer, and it is the only entry appInfo carries.
                return Collections.singletonMap("channel", "local_test");
            }
        });
        // Each caller passes its own token, and the callback attaches the generated plugins so the
        // bridge channel has a handler on this engine.
        FlutterEngine engine = FlutterEngineManager.getInstance().obtainFlutterEngine(app, token, null, null,
                new PluginRegisterCallback() {
                    @Override
                    public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry registry) {
                        FlutterHelper.callGeneratedPluginRegistrant(flutterEngine, registry);
                    }
                });
        // The Dart side lets the test send method calls to the engine's channels as Dart code
        // would, and read the reply back.
        return engine.getDartExecutor().getDartSide();
    }

    @Test
    public void dartReadsTheLocalSettingsWithTheAppChannel() throws Exception {
        // commit writes synchronously, so the JSON {"home_tab":2} is stored before the vessel
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("__local_settings_data.sp", Context.MODE_PRIVATE)
                .edit().putString("key_local_app_settings_data", "{\"home_tab\":2}").commit();
        DartSide dart = startVessel("settings_token");

        // The arguments go over as the JSON string "{}". The reply is a map with a numeric code
        // and the settings as a JSON string under data.
        Map<?, ?> answer = (Map<?, ?>) dart.invokeMethod("transbridge", "settings.getAllSettings", "{}").result;
        // On this success path the test expects code 1.
        assertEquals(1, answer.get("code"));
        JSONObject settings = new JSONObject((String) answer.get("data"));
        assertEquals(2, settings.getInt("home_tab"));
        // The stored home_tab survives unchanged, and app_channel_for_flutter is added from
        // appInfo's channel, local_test.
        assertEquals("local_test", settings.getString("app_channel_for_flutter"));
    }
}
