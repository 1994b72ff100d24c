/*
 * Exercises the app_uploader plugin over its Flutter method channel: video and image uploads to a
 * local MockWebServer over plain HTTP and HTTPS, plus stopping, restarting and closing an upload
 * in flight. Replies arrive asynchronously, so the await helper polls a reply before the test
 * reads it. Each test builds its own engine and registers the generated plugins, and each server's
 * queued responses fix the outcome of successive calls in order. The HTTPS test clears the
 * javax.net.ssl trust store system properties at its end so they do not carry into later tests in
 * the same JVM.
 */
package com.quatetix.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quatetix.LocalHttps;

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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app_uploader plugin that the registrant attaches uploads a video and an image to the upload host on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AppUploaderPluginTest {

    /** The uploaders upload in the background; the reply comes when their listener hears the end. */
    private static DartSide.Reply await(DartSide.Reply reply) throws InterruptedException {
        // Polls every 50 ms up to 100 times, about 5 seconds in all, and leaves the loop as soon
        // as the reply is in.
        for (int i = 0; i < 100 && !reply.replied; i++) {
            Thread.sleep(50);
        }
        // Fails here rather than returning an unanswered reply whose result would still be empty.
        assertTrue(reply.replied);
        return reply;
    }

    @Test
    public void uploadVideoRepliesWithTheVideoIdAndReportsTheTaskProgress() throws Exception {
        MockWebServer server = new MockWebServer();
        // First upload: the reply must carry the "vid" value, not the "uri".
        server.enqueue(new MockResponse().setBody("{\"uri\":\"tos-cn/v-1\",\"vid\":\"v0201\"}"));
        // The second upload gets 503, yet the asserted error code is "Upload Error MsgIsFail" and
        // does not name the status.
        server.enqueue(new MockResponse().setResponseCode(503));
        server.start();
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[] {9, 8, 7});
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        DartSide dart = engine.getDartExecutor().getDartSide();
        DartSide.Stream progress = dart.listen("plugins.bytedance.io/app_uploader");

        Map<String, Object> arguments = new HashMap<>();
        arguments.put("taskId", "task-1");
        arguments.put("filePath", video.getPath());
        arguments.put("uploadHost", server.getHostName() + ":" + server.getPort());
        arguments.put("token", "session-token");
        arguments.put("mediaType", "video");
        DartSide.Reply reply = await(dart.invokeMethod("app_uploader", "uploadVideo", arguments));

        assertEquals("v0201", reply.result);
        // Progress events are JSON strings, not maps; for this three-byte file the first event
        // already reports 1.0.
        JSONObject event = new JSONObject((String) progress.events.get(0));
        assertEquals("task-1", event.getString("taskId"));
        assertEquals(1.0, event.getDouble("progress"), 0);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("session-token", request.getHeader("Authorization"));
        // The mediaType argument "video" must reach the server as this header.
        assertEquals("video", request.getHeader("X-Upload-Object-Type"));

        DartSide.Reply failed = await(dart.invokeMethod("app_uploader", "uploadVideo", arguments));
        assertEquals("Upload Error MsgIsFail", failed.errorCode);
        server.shutdown();
    }

    @Test
    public void uploadImageReadsTheFileAndRepliesWithTheStoredImageUri() throws Exception {
        MockWebServer server = new MockWebServer();
        // Passing false makes the server speak TLS directly rather than behind a proxy tunnel.
        server.useHttps(LocalHttps.socketFactory(), false);
        server.enqueue(new MockResponse().setBody("{\"uri\":\"tos-cn/img-9\"}"));
        server.start();
        File image = File.createTempFile("photo", ".jpg");
        Files.write(image.toPath(), new byte[] {5, 6, 7, 8, 9});
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        DartSide dart = engine.getDartExecutor().getDartSide();

        Map<String, Object> arguments = new HashMap<>();
        arguments.put("taskId", "task-2");
        arguments.put("filePath", image.getPath());
        arguments.put("uploadHost", "localhost:" + server.getPort());
        arguments.put("token", "session-token");
        DartSide.Reply reply = await(dart.invokeMethod("app_uploader", "uploadImage", arguments));

        assertEquals("tos-cn/img-9", reply.result);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(5, request.getBodySize());
        // No mediaType argument is passed in this test, yet the header must read "image", so
        // uploadImage supplies it itself.
        assertEquals("image", request.getHeader("X-Upload-Object-Type"));
        server.shutdown();
        // These properties are JVM-wide; leaving them set would affect every later TLS connection
        // in the run.
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
    }

    @Test
    public void stopCutsTheUploadOffAndRestartUploadsAgain() throws Exception {
        MockWebServer server = new MockWebServer();
        // The 5 s header delay keeps the first request open long enough for stop to cut it off
        // before a response arrives.
        server.enqueue(new MockResponse().setBody("{\"vid\":\"v-stopped\"}").setHeadersDelay(5, TimeUnit.SECONDS));
        // Only the restarted upload should ever receive this response.
        server.enqueue(new MockResponse().setBody("{\"vid\":\"v-restarted\"}"));
        server.start();
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[] {9, 8, 7});
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        DartSide dart = engine.getDartExecutor().getDartSide();

        Map<String, Object> arguments = new HashMap<>();
        arguments.put("taskId", "task-3");
        arguments.put("filePath", video.getPath());
        arguments.put("uploadHost", server.getHostName() + ":" + server.getPort());
        DartSide.Reply reply = dart.invokeMethod("app_uploader", "uploadVideo", arguments);
        // Waiting for the request proves the upload is in flight before stop is sent.
        server.takeRequest(5, TimeUnit.SECONDS);
        Map<String, Object> task = new HashMap<>();
        task.put("taskId", "task-3");
        // stop answers right away with an empty string; it does not wait for the upload to end.
        assertEquals("", dart.invokeMethod("app_uploader", "stop", task).result);
        // Gives any wrongly delivered result 200 ms to arrive before checking that none did.
        Thread.sleep(200);
        assertFalse("a stopped upload ends nothing", reply.replied);

        // restart reuses the task id, and the original reply, not a new one, must be completed
        // with the second queued response.
        assertEquals("", dart.invokeMethod("app_uploader", "restart", task).result);
        assertEquals("v-restarted", await(reply).result);
        // Two requests: the one cut off by stop and the one made by restart.
        assertEquals(2, server.getRequestCount());
        server.shutdown();
    }

    @Test
    public void closeCutsTheUploadOffAndAnswersDart() throws Exception {
        MockWebServer server = new MockWebServer();
        // The delay holds the upload open so that close lands in the middle of it.
        server.enqueue(new MockResponse().setBody("{\"vid\":\"v-closed\"}").setHeadersDelay(2, TimeUnit.SECONDS));
        server.start();
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[] {9, 8, 7});
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        DartSide dart = engine.getDartExecutor().getDartSide();

        Map<String, Object> arguments = new HashMap<>();
        arguments.put("taskId", "task-4");
        arguments.put("filePath", video.getPath());
        arguments.put("uploadHost", server.getHostName() + ":" + server.getPort());
        dart.invokeMethod("app_uploader", "uploadVideo", arguments);
        server.takeRequest(5, TimeUnit.SECONDS);
        Map<String, Object> task = new HashMap<>();
        task.put("taskId", "task-4");
        DartSide.Reply closed = dart.invokeMethod("app_uploader", "close", task);
        // Unlike the upload replies, close is checked without await, so it must answer
        // synchronously.
        assertTrue(closed.replied);
        assertEquals("", closed.result);
        server.shutdown();
    }
}
