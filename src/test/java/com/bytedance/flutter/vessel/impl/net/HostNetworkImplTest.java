/*
 * Checks the network bridge from the Dart side of an engine. In the first case, a request built as
 * a Map goes through "network.doRequest" to MockWebServer, and its status and body come back. In
 * the second case, a download started with "network.doDownloadFile" is stopped by
 * "cancelDownload". Both cases queue the server's responses before starting it, obtain the engine
 * through startEngine, and wait on each reply with await, since these bridge calls answer later
 * rather than inside invokeMethod.
 */
package com.bytedance.flutter.vessel.impl.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.bytedance.flutter.HostServiceRegistrar;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.route.v2.FlutterEngineManager;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostNetworkImplTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, and fails if there is still no reply. It never
     * idles the main looper, so these replies must arrive without main-thread tasks being run.
     */
    private static Map<?, ?> await(DartSide.Reply reply) throws InterruptedException {
        for (int i = 0; i < 100 && !reply.replied; i++) {
            Thread.sleep(50);
        }
        assertTrue(reply.replied);
        return (Map<?, ?>) reply.result;
    }

    /**
     * Registers the services and global bridge methods, then obtains an engine under one fixed
     * token that both cases use.
     */
    private static DartSide startEngine(Context app) {
        HostServiceRegistrar.registerExtraServices(app);
        VesselBridgeManager.registerGlobalMethods();
        FlutterEngine engine = FlutterEngineManager.getInstance().obtainFlutterEngine(app, "network_token", null, null,
                new PluginRegisterCallback() {
                    @Override
                    public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry registry) {
                        FlutterHelper.callGeneratedPluginRegistrant(flutterEngine, registry);
                    }
                });
        return engine.getDartExecutor().getDartSide();
    }

    @Test
    public void dartRequestGoesThroughTheHostNetworkServiceAndBack() throws Exception {
        // Queued responses are served in order: the first request gets "pong" and the second gets
        // a 404.
        server.enqueue(new MockResponse().setBody("pong").setHeader("Content-Type", "text/plain"));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        DartSide dart = startEngine(RuntimeEnvironment.getApplication());

        Map<String, Object> header = new HashMap<>();
        header.put("X-Token", "t1");
        header.put("Content-Type", "text/plain");
        Map<String, Object> request = new HashMap<>();
        request.put("url", server.url("/ping").toString());
        // The method is given in lower case, and the server is expected to see POST.
        request.put("method", "post");
        // The body travels as Base64 without line breaks, and the server must receive the decoded
        // text "ping".
        request.put("data", Base64.encodeToString("ping".getBytes(), Base64.NO_WRAP));
        request.put("header", header);
        Map<?, ?> answer = await(dart.invokeMethod("transbridge", "network.doRequest", request));

        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("t1", sent.getHeader("X-Token"));
        assertEquals("ping", sent.getBody().readUtf8());
        assertEquals(1, answer.get("code"));
        Map<?, ?> data = (Map<?, ?>) answer.get("data");
        // status_code arrives as a double (200.0), while the outer code is compared with the
        // integer 1.
        assertEquals(200.0, data.get("status_code"));
        // The body comes back as a list of byte values: "pong" gives 4 entries, with the first
        // being 'p' as a double.
        List<?> body = (List<?>) data.get("body");
        assertEquals((double) 'p', body.get(0));
        assertEquals(4, body.size());

        // The same map is reused with only the url changed, so method, body and headers repeat.
        // The 404 is read from data, where status_code is 404.0 and code is -1.0.
        request.put("url", server.url("/missing").toString());
        Map<?, ?> failed = (Map<?, ?>) await(dart.invokeMethod("transbridge", "network.doRequest", request)).get("data");
        assertEquals(404.0, failed.get("status_code"));
        assertEquals(-1.0, failed.get("code"));
    }

    @Test
    public void cancelDownloadStopsTheDownloadThatDoDownloadFileStarted() throws Exception {
        // At 1 KiB per second, 256 KiB would take over four minutes, so the download is still
        // running when it is cancelled.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[256 * 1024]))
                .throttleBody(1024, 1, TimeUnit.SECONDS));
        server.enqueue(new MockResponse().setBody("small"));
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        // The downloader is switched on before any download is asked for.
        DownloadManager.setEnabled(true);
        DartSide dart = startEngine(app);

        Map<String, Object> request = new HashMap<>();
        request.put("url", server.url("/big.bin").toString());
        // The reply's data holds the download id that cancelDownload takes.
        Map<?, ?> started = await(dart.invokeMethod("transbridge", "network.doDownloadFile", request));
        // Waiting until the server has seen the request makes sure the download has started before
        // it is cancelled.
        server.takeRequest(5, TimeUnit.SECONDS);
        Map<String, Object> cancel = new HashMap<>();
        cancel.put("id", ((Number) started.get("data")).intValue());
        assertEquals(1, await(dart.invokeMethod("transbridge", "cancelDownload", cancel)).get("code"));

        // The downloader runs one download at a time: the next one finishes only if the first has stopped.
        request.put("url", server.url("/small.txt").toString());
        await(dart.invokeMethod("transbridge", "network.doDownloadFile", request));
        // The checks expect files under the cache directory's vessel_download folder, named by the
        // URL's last path segment, with an unfinished one carrying ".part".
        File dir = new File(app.getCacheDir(), "vessel_download");
        // Polls up to about 5 s for the small file to appear.
        for (int i = 0; i < 100 && !new File(dir, "small.txt").exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(new File(dir, "small.txt").exists());
        // Neither the whole big file nor its partial file may remain after the cancel.
        assertFalse(new File(dir, "big.bin").exists());
        assertFalse(new File(dir, "big.bin.part").exists());
    }
}
