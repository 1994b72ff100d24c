/*
 * Drives the image bridge end to end from the Dart side of a real engine. Each case registers the
 * host services and global bridge methods, obtains an engine under its own token with the
 * generated plugins, and then sends "transbridge" calls and checks the replies, treating code 1 as
 * success. The first case reads a bundled drawable back as byte values and sees an unknown name
 * fail. It then sets up Fresco and serves the same PNG from MockWebServer, so that fetchImage
 * saves it to a file and getDiskCacheSize counts it. The second case expects a file URL to be
 * refused.
 */
package com.bytedance.flutter.vessel.impl.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.flutter.HostServiceRegistrar;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.route.v2.FlutterEngineManager;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.FlutterHelper;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ss.android.imagecache.ContextHolder;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HostImageImplTest {
    /**
     * JUnit builds a new instance for each test method, so each case gets a fresh server, and
     * tearDown shuts it down even when the case fails.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void dartFetchesImagesThroughTheImageService() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The host services and global bridge methods are registered before the engine exists,
        // because the bridge calls below are answered by them.
        HostServiceRegistrar.registerExtraServices(app);
        VesselBridgeManager.registerGlobalMethods();
        // The callback runs the generated plugin registrant on the new engine, which sets up the
        // channels that the Dart side calls below.
        FlutterEngine engine = FlutterEngineManager.getInstance().obtainFlutterEngine(app, "image_token", null, null,
                new PluginRegisterCallback() {
                    @Override
                    public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry registry) {
                        FlutterHelper.callGeneratedPluginRegistrant(flutterEngine, registry);
                    }
                });
        DartSide dart = engine.getDartExecutor().getDartSide();

        // Drawable lookup is read straight from result with no waiting loop, so the reply must
        // already be there when invokeMethod returns. Arguments go as a JSON string here and as a
        // Map further down.
        Map<?, ?> answer = (Map<?, ?>) dart.invokeMethod("transbridge", "image.fetchDrawable",
                "{\"drawableName\":\"back\"}").result;
        assertEquals(1, answer.get("code"));
        // The bytes come back nested under data.data as a list with one entry per byte of the
        // resource file.
        List<?> data = (List<?>) ((Map<?, ?>) answer.get("data")).get("data");
        int id = app.getResources().getIdentifier("back", "drawable", app.getPackageName());
        byte[] png;
        // The expected bytes are the raw resource file, so the reply must carry the encoded file
        // rather than decoded pixels.
        try (InputStream raw = app.getResources().openRawResource(id)) {
            png = raw.readAllBytes();
        }
        assertEquals(png.length, data.size());
        // Numbers cross the channel as doubles, so the expected byte is widened to double before
        // comparing.
        assertEquals((double) png[1], data.get(1));

        // Any code other than 1 passes, so the exact error code for an unknown drawable is not
        // pinned.
        Map<?, ?> unknown = (Map<?, ?>) dart.invokeMethod("transbridge", "image.fetchDrawable",
                Collections.singletonMap("drawableName", "no_such_drawable")).result;
        assertTrue(!Integer.valueOf(1).equals(unknown.get("code")));

        // Fresco as the app sets it up, its disk-cache events going to the image cache SDK's listener; Java
        // memory, as the machine has no native pipeline library.
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(app)
                        .setCacheEventListener(ContextHolder.getInstance()).build())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        // The server returns the same PNG bytes, so the size of the saved file can be compared
        // with the resource.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png)).setHeader("Content-Type", "image/png"));
        server.start();
        // Fetching is asynchronous, so the reply object is polled below instead of being read at
        // once.
        DartSide.Reply fetched = dart.invokeMethod("transbridge", "image.fetchImage",
                "{\"url\":\"" + server.url("/back.png") + "\",\"request_id\":7}");
        // Runs up to 200 rounds of 50 ms, about 10 s. Each round runs the tasks posted to the main
        // looper, where Robolectric holds main-thread work, then sleeps so the network threads can
        // progress.
        for (int i = 0; i < 200 && !fetched.replied; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // takeRequest waits up to 5 s and returns null if no request came, which would fail here
        // when getPath is called.
        assertEquals("/back.png", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        Map<?, ?> image = (Map<?, ?>) ((Map<?, ?>) fetched.result).get("data");
        // The saved file must be exactly as long as the served bytes.
        assertEquals(png.length, new File((String) image.get("filePath")).length());

        // This runs after the fetch, so the disk cache already holds that image, and the reported
        // size must be no smaller than the PNG.
        Map<?, ?> size = (Map<?, ?>) dart.invokeMethod("transbridge", "image.getDiskCacheSize", "{}").result;
        assertEquals(1, size.get("code"));
        Map<?, ?> extraInfo = (Map<?, ?>) ((Map<?, ?>) size.get("data")).get("extraInfo");
        assertTrue(((Number) extraInfo.get("size")).doubleValue() >= png.length);
    }

    @Test
    public void dartGetsAnErrorForAFileImageUrl() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HostServiceRegistrar.registerExtraServices(app);
        VesselBridgeManager.registerGlobalMethods();
        FlutterEngine engine = FlutterEngineManager.getInstance().obtainFlutterEngine(app, "file_image_token", null, null,
                new PluginRegisterCallback() {
                    @Override
                    public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry registry) {
                        FlutterHelper.callGeneratedPluginRegistrant(flutterEngine, registry);
                    }
                });
        DartSide dart = engine.getDartExecutor().getDartSide();

        // A file URL is answered after a single idle of the main looper with no polling, and the
        // answer must not be a success.
        DartSide.Reply fetched = dart.invokeMethod("transbridge", "image.fetchImage",
                "{\"url\":\"file:///sdcard/back.png\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(fetched.replied);
        assertTrue(!Integer.valueOf(1).equals(((Map<?, ?>) fetched.result).get("code")));
    }
}
