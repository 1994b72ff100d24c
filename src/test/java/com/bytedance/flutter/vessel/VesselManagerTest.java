/*
 * Starts the vessel runtime with host services, one direct executor for every pool and a single
 * app-info entry, then checks that the loader is initialized. It then gets an engine by token,
 * registers the generated plugins through the callback and sends commands on the "transbridge"
 * channel. The checks cover a storage set/get round trip (code 1), string connectivity data, and
 * code 0 for a command with no handler. They also cover a Map answer for an unknown storage
 * command and a package-info lookup for a package that is not installed.
 */
package com.bytedance.flutter.vessel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bytedance.flutter.HostServiceRegistrar;
import com.bytedance.flutter.vessel.route.v2.FlutterEngineManager;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.flutter.vessel.utils.FlutterLoaderUtils;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VesselManagerTest {

    @Test
    public void startedVesselServesBridgeCommandsWithHostServices() {
        final Context app = RuntimeEnvironment.getApplication();
        HostServiceRegistrar.registerExtraServices(app);
        // Runnable::run executes each task on the calling thread, so every pool's work has
        // finished by the time the init calls return.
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
                return Collections.singletonMap("channel", "local_test");
            }
        }).initEngine(null);
        // Runs whatever initEngine posted to the main looper before the loader is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Throws unless initEngine started the loader.
        FlutterLoaderUtils.getFlutterLoader().ensureInitializationComplete(app, null);
        assertTrue(FlutterLoaderUtils.getFlutterLoader().initialized());
        // The app-info map passed to initVessel can be read back through VesselEnvironment.
        assertEquals("local_test", VesselEnvironment.getCommonAppValue("channel"));
        // Waits for init to finish before an engine is requested.
        VesselManager.getInstance().ensureVesselInitCompleted();

        // The engine is looked up by token; the register callback is where the bridge plugins get
        // attached to it.
        FlutterEngine engine = FlutterEngineManager.getInstance().obtainFlutterEngine(app, "bridge_token", null, null,
                new PluginRegisterCallback() {
                    @Override
                    public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry registry) {
                        FlutterHelper.callGeneratedPluginRegistrant(flutterEngine, registry);
                    }
                });
        DartSide dart = engine.getDartExecutor().getDartSide();

        // setStorage takes its arguments as a JSON string; code 1 is the success answer, as the
        // get below confirms.
        DartSide.Reply set = dart.invokeMethod("transbridge", "storage.setStorage",
                "{\"key\":\"profile\",\"type\":\"object\",\"data\":{\"name\":\"Li\"}}");
        assertEquals(1, ((Map<?, ?>) set.result).get("code"));

        Map<String, Object> get = new HashMap<>();
        get.put("key", "profile");
        // getStorage is passed a Map rather than a JSON string, so the channel accepts both
        // argument forms.
        Map<?, ?> got = (Map<?, ?>) dart.invokeMethod("transbridge", "storage.getStorage", get).result;
        assertEquals(1, got.get("code"));
        assertEquals("Li", ((Map<?, ?>) got.get("data")).get("name"));

        Map<?, ?> network = (Map<?, ?>) dart.invokeMethod("transbridge", "connectivity._checkConnectivity", null).result;
        assertTrue(network.get("data") instanceof String);

        // A command with no handler answers code 0; an unknown storage command still answers with
        // a map.
        Map<?, ?> missing = (Map<?, ?>) dart.invokeMethod("transbridge", "cancelUpload", "{}").result;
        assertEquals(0, missing.get("code"));
        assertTrue(dart.invokeMethod("transbridge", "storage.noSuchCommand", null).result instanceof Map);

        // The runtime's kernel app classes are found (the answer named the missing class); no kernel app is
        // installed here, so the package has no info.
        Map<?, ?> info = (Map<?, ?>) dart.invokeMethod("transbridge", "packageManager.getPackageInfo",
                "{\"packageName\":\"consult\"}").result;
        // Code 0 here comes from the package being absent.
        assertEquals(0, info.get("code"));
        assertFalse(String.valueOf(info.get("msg")).contains("dynamicart"));
    }
}
