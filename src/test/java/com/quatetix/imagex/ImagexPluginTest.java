/*
 * Drives the imagex plugin end to end through its Flutter method channel against a local
 * MockWebServer, covering one accepted upload and one refused upload. The server's queue decides
 * each outcome: the first request gets a JSON body holding the stored uri, and the second gets
 * status 500. The two invokeMethod calls must therefore stay in this order. The progress stream is
 * opened before any upload so that its completion event is captured.
 */
package com.quatetix.imagex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The imagex plugin that the registrant attaches uploads an image to the upload host on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ImagexPluginTest {

    @Test
    public void uploadImageRepliesWithTheStoredUriAndFailsWhenTheHostRefuses() throws Exception {
        MockWebServer server = new MockWebServer();
        // Served to the first upload only; the plugin's reply is expected to be the value under
        // "uri".
        server.enqueue(new MockResponse().setBody("{\"uri\":\"tos-cn/img-1\"}"));
        // Served to the second upload, which must come back as the error code "Upload Error 500"
        // rather than as a result.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        File image = File.createTempFile("photo", ".jpg");
        Files.write(image.toPath(), new byte[] {1, 2, 3, 4});
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        DartSide dart = engine.getDartExecutor().getDartSide();
        // Listening before the upload matters, because events sent earlier would not land in
        // progress.events.
        DartSide.Stream progress = dart.listen("plugins.bytedance.io/imagex");

        Map<String, Object> arguments = new HashMap<>();
        arguments.put("imagePath", image.getPath());
        arguments.put("token", "upload-token");
        // Points the upload at the mock server, given as host:port with no scheme.
        arguments.put("uploadHost", server.getHostName() + ":" + server.getPort());
        DartSide.Reply reply = dart.invokeMethod("imagex", "uploadImage", arguments);

        assertEquals("tos-cn/img-1", reply.result);
        // Only the presence of the full-progress value 1.0 is checked, not the earlier values or
        // their order.
        assertTrue(progress.events.contains(1.0));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("upload-token", request.getHeader("Authorization"));
        // Four bytes were written to the temp file, so a body of exactly four bytes means the
        // image goes out as the raw body with no multipart framing.
        assertEquals(4, request.getBodySize());

        // Same arguments as the first call; only the next queued response differs.
        DartSide.Reply refused = dart.invokeMethod("imagex", "uploadImage", arguments);
        assertEquals("Upload Error 500", refused.errorCode);
        server.shutdown();
    }
}
