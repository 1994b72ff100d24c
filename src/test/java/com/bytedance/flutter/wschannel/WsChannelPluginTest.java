/*
 * Exercises the wschannel plugin over its method channel as Dart would, with a MockWebServer
 * collecting binary frames. The plugin keeps the channel's state between calls, so the order of
 * calls matters. Calling connect before configure fails with "ChannelInfo is Null", and
 * sendPayload before connect returns success false. Only after connect, and once isConnected has
 * been polled to true, does a send reach the server as a frame that WsChannelMsg.fromFrame parses
 * back. result() unwraps the map that each reply nests under result.
 */
package com.bytedance.flutter.wschannel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.quatetix.aurora_account.AccountManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wschannel plugin that the registrant attaches, driven as Dart drives it, against a websocket on this machine. */
@RunWith(RobolectricTestRunner.class)
public class WsChannelPluginTest {
    /**
     * Each plugin call in these tests is sent on this channel name.
     */
    private static final String CHANNEL = "plugins.flutter.io/wschannel";

    @Test
    public void configuredChannelConnectsAndSendsTheDartPayload() throws Exception {
        // The server queues each binary frame it receives; text frames are not collected.
        final BlockingQueue<ByteString> frames = new LinkedBlockingQueue<>();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, ByteString bytes) {
                frames.add(bytes);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                // Echoing the close code and reason finishes the close handshake that disconnect
                // starts.
                socket.close(code, reason);
            }
        }));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // AccountManager gets the mock server's host name before the engine registers its plugins.
        new AccountManager(app).init(false, false, server.getHostName(), Collections.<String>emptyList());
        // A new FlutterLoader and FlutterJNI give a bare engine, and the registrant then attaches
        // the generated plugins to it.
        FlutterEngine engine = new FlutterEngine(app, new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        DartSide dart = engine.getDartExecutor().getDartSide();

        // With no configuration yet, connect replies with the error code "ChannelInfo is Null".
        assertEquals("ChannelInfo is Null", dart.invokeMethod(CHANNEL, "connect", null).errorCode);

        Map<String, Object> config = new HashMap<>();
        config.put("access_key", "key-1");
        config.put("app_id", 3889);
        config.put("fpid", 9);
        config.put("device_id", "device-7");
        config.put("install_id", "install-8");
        config.put("app_version", 100);
        config.put("channel_id", 3889);
        config.put("session_id", "session-1");
        config.put("urls", Collections.singletonList(server.url("/ws").toString().replaceFirst("^http", "ws")));
        // The only check on configure is that it was answered.
        assertTrue(dart.invokeMethod(CHANNEL, "configure", Collections.singletonMap("configuration_struct", config)).replied);

        Map<String, Object> message = new HashMap<>();
        // The fields are service and method numbers, raw payload bytes, type and encoding strings,
        // and one header k=v.
        message.put("service", 20256);
        message.put("method", 1);
        message.put("payload", "hello".getBytes(StandardCharsets.UTF_8));
        message.put("payload_type", "pb");
        message.put("payload_encoding", "none");
        message.put("headers", Collections.singletonMap("k", "v"));
        Map<String, Object> send = Collections.<String, Object>singletonMap("message_struct", message);
        // Before connect, the send is refused with success false rather than with an error code.
        assertEquals(false, result(dart.invokeMethod(CHANNEL, "sendPayload", send)).get("success"));

        // A null error code means connect was accepted, while the socket itself opens
        // asynchronously.
        assertEquals(null, dart.invokeMethod(CHANNEL, "connect", null).errorCode);
        // The upgrade request carries app_id 3889 as aid and session_id as sid in its query.
        RecordedRequest upgrade = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("3889", upgrade.getRequestUrl().queryParameter("aid"));
        assertEquals("session-1", upgrade.getRequestUrl().queryParameter("sid"));
        // Polls isConnected every 20 ms for up to five seconds, so the send below happens on an
        // open socket.
        long deadline = System.currentTimeMillis() + 5000;
        while (!Boolean.TRUE.equals(result(dart.invokeMethod(CHANNEL, "isConnected", null)).get("isConnected"))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        assertEquals(true, result(dart.invokeMethod(CHANNEL, "sendPayload", send)).get("success"));
        ByteString frame = frames.poll(5, TimeUnit.SECONDS);
        assertNotNull(frame);
        // Both tests pass fromFrame the app_id they configured, 3889 here, and read service,
        // payload and headers from the parsed frame.
        WsChannelMsg sent = WsChannelMsg.fromFrame(3889, frame);
        assertEquals(20256, sent.getService());
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), sent.getPayload());
        // The single header k=v comes back as the first header entry.
        assertEquals("v", sent.getHeaders().get(0).getValue());

        dart.invokeMethod(CHANNEL, "disconnect", null);
        // isConnected is read right after disconnect, with no wait, and reports false.
        assertEquals(false, result(dart.invokeMethod(CHANNEL, "isConnected", null)).get("isConnected"));
        server.shutdown();
    }

    @Test
    public void dartSequenceIdThatFitsAnIntIsSent() throws Exception {
        final BlockingQueue<ByteString> frames = new LinkedBlockingQueue<>();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, ByteString bytes) {
                frames.add(bytes);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(code, reason);
            }
        }));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        new AccountManager(app).init(false, false, server.getHostName(), Collections.<String>emptyList());
        FlutterEngine engine = new FlutterEngine(app, new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        DartSide dart = engine.getDartExecutor().getDartSide();
        Map<String, Object> config = new HashMap<>();
        // This is a minimal configuration with no access key, device, install or session id.
        config.put("app_id", 1);
        config.put("fpid", 9);
        config.put("app_version", 100);
        config.put("urls", Collections.singletonList(server.url("/ws").toString().replaceFirst("^http", "ws")));
        dart.invokeMethod(CHANNEL, "configure", Collections.singletonMap("configuration_struct", config));
        dart.invokeMethod(CHANNEL, "connect", null);
        long deadline = System.currentTimeMillis() + 5000;
        while (!Boolean.TRUE.equals(result(dart.invokeMethod(CHANNEL, "isConnected", null)).get("isConnected"))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        // The standard codec hands Dart's small ints over as Integer.
        Map<String, Object> message = new HashMap<>();
        message.put("service", 20256);
        message.put("method", 1);
        // The values 5 and 7 are boxed as Integer here, as the codec delivers them, and not as
        // Long.
        message.put("sequence_id", 5);
        message.put("log_id", 7);
        message.put("payload", "hello".getBytes(StandardCharsets.UTF_8));
        message.put("payload_type", "pb");
        message.put("payload_encoding", "none");
        DartSide.Reply sent = dart.invokeMethod(CHANNEL, "sendPayload", Collections.singletonMap("message_struct", message));
        assertEquals(true, result(sent).get("success"));
        // The frame is parsed with app_id 1, to match this configuration.
        WsChannelMsg frame = WsChannelMsg.fromFrame(1, frames.poll(5, TimeUnit.SECONDS));
        assertEquals(5, frame.getSeqId());
        assertEquals(7, frame.getLogId());

        dart.invokeMethod(CHANNEL, "disconnect", null);
        server.shutdown();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> result(DartSide.Reply reply) {
        return (Map<String, Object>) ((Map<String, Object>) reply.result).get("result");
    }
}
