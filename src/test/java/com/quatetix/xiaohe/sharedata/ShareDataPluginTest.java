/*
 * Checks the plugin's host-facing calls against a fake Dart side on the same channel, where a map
 * holds the share data. set_share_data stores into the map and get_share_data reads from it, so a
 * value written through the companion comes back unchanged. Any other method answers an error, and
 * callHostMethod's answer for close is expected as the string "null".
 */
package com.quatetix.xiaohe.sharedata;

import static org.junit.Assert.assertEquals;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareDataPluginTest {

    @Test
    public void hostReadsAndWritesTheDartSideShareData() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(),
                new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        final Map<String, Object> store = new HashMap<>();
        DartSide dart = engine.getDartExecutor().getDartSide();
        dart.setMethodCallHandler("aurora_flutter_share_data_lynx", (call, result) -> {
            if (call.method.equals("set_share_data")) {
                // dataKey and stringContent are the argument names set_share_data is expected to
                // send.
                store.put(call.argument("dataKey"), call.argument("stringContent"));
                result.success("ok");
            } else if (call.method.equals("get_share_data")) {
                // get_share_data is expected to send the key as its whole argument rather than
                // inside a map.
                result.success(store.get(call.arguments));
            } else {
                result.error("unknown", call.method, null);
            }
        });

        List<String> answers = new ArrayList<>();
        // The callbacks are Kotlin function types, so from Java each must return Unit.INSTANCE.
        ShareDataPlugin.Companion.setShareData("patient", "{\"id\":3}", s -> { answers.add(s); return Unit.INSTANCE; });
        ShareDataPlugin.Companion.getShareData("patient", s -> { answers.add(s); return Unit.INSTANCE; });
        ShareDataPlugin.Companion.callHostMethod("close", "{}", s -> { answers.add(s); return Unit.INSTANCE; });

        // Three answers in call order, checked straight after the calls, show that each callback
        // ran once before its call returned.
        assertEquals(3, answers.size());
        assertEquals("ok", answers.get(0));
        assertEquals("{\"id\":3}", answers.get(1));
        assertEquals("null", answers.get(2));
    }
}
