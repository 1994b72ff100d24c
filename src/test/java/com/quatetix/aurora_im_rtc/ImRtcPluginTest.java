/*
 * Checks that the IM-to-RTC plugin forwards only RTC signal messages from the IM client to Dart. A
 * Flutter engine gets every generated plugin registered. A fake Dart handler on the plugin's
 * channel records each call it receives, and two pushed frames go through the IM client's
 * websocket entry point. Only the type-80004 frame should surface, as an onNewRtcMessage call
 * carrying its type and content, while Dart's getPlatformVersion is answered as not implemented.
 */
package com.quatetix.aurora_im_rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.LocalImServer;
import com.bytedance.im.core.proto.MessageBody;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImRtcPluginTest {
    private static final String CHANNEL = "com.quatetix.flutter.aurora_im_rtc";

    /**
     * Builds a pushed message whose conversation, ids, index, time and sender are the same on
     * every call, so the two frames in the test differ only in message type and content.
     */
    private static MessageBody message(int type, String content) {
        return new MessageBody.Builder().conversation_id("0:1:1001:3003").conversation_type(1).server_message_id(501L)
                .index_in_conversation(1L).create_time(1000L).message_type(type).sender(3003L).content(content)
                .client_message_id("rtc1").build();
    }

    @Test
    public void rtcSignalsPushedByTheImServerReachDartAndOtherMessagesDoNot() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        DartSide dart = engine.getDartExecutor().getDartSide();
        final List<MethodCall> calls = new ArrayList<>();
        // The handler answers success(null) so each platform-to-Dart call completes, and the list
        // then holds exactly the calls the plugin made.
        dart.setMethodCallHandler(CHANNEL, (call, result) -> {
            calls.add(call);
            result.success(null);
        });

        IMClient.inst().handleWsMessage(1, LocalImServer.pushFrame(message(10001, "hello")));
        IMClient.inst().handleWsMessage(1, LocalImServer.pushFrame(message(80004, "{\"call\":\"invite\"}")));

        assertEquals(1, calls.size());
        assertEquals("onNewRtcMessage", calls.get(0).method);
        Map<String, Object> expected = new HashMap<>();
        expected.put("msgType", 80004);
        expected.put("content", "{\"call\":\"invite\"}");
        assertEquals(expected, calls.get(0).arguments);

        assertTrue(dart.invokeMethod(CHANNEL, "getPlatformVersion", null).notImplemented);
    }
}
