/*
 * Checks that the pay_sdk plugin, once registered on a Flutter engine, configures the cashier from
 * Dart's setup call and then launches the cashier's H5 activity for a withdraw URL. setup must
 * come first, because it writes the app id and environment into the static host-info fields
 * asserted here. openH5 is expected to put the URL and a host-info JSON carrying the current
 * session key into the started intent. That state is static, so tearDown releases the cashier and
 * clears the session key after every test.
 */
package com.quatetix.pay_sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;
import com.ss.android.common.applog.TeaAgent;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The Dart app sets the cashier up and opens a withdraw page on the pay_sdk channel. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkPluginTest {
    @After
    public void tearDown() {
        // Releases cashier state held statically in the JVM, so the next test starts from scratch.
        TTCJPayUtils.getInstance().releaseAll();
        TeaAgent.setSessionKey(null);
    }

    @Test
    public void setupAndOpenH5StartTheCashierPageWithTheSessionKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(app, new FlutterLoader(), new FlutterJNI());
        GeneratedPluginRegistrant.registerWith(engine);
        DartSide dart = engine.getDartExecutor().getDartSide();
        // Must be set before openH5, whose host-info JSON copies it into login_token.sessionid.
        TeaAgent.setSessionKey("s-7");

        Map<String, Object> setup = new HashMap<>();
        // isBoe true is expected to surface as boeEnv "boe" in the static host info.
        setup.put("isBoe", true);
        setup.put("appId", "1128");
        // setup replies with a fixed success string rather than a boolean.
        assertEquals("Android setup success", dart.invokeMethod("pay_sdk", "setup", setup).result);
        assertEquals("1128", CJPayHostInfo.aid);
        assertEquals("boe", CJPayHostInfo.boeEnv);

        Map<String, Object> open = new HashMap<>();
        open.put("drawUrl", "https://pay.example.test/withdraw");
        assertEquals(true, dart.invokeMethod("pay_sdk", "openH5", open).result);
        // Robolectric records started activities on the application's shadow, so the launch can be
        // read back without any activity actually running.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CJPayH5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://pay.example.test/withdraw", intent.getStringExtra(CJPayH5Activity.EXTRA_URL));
        JSONObject hostInfo = new JSONObject(intent.getStringExtra(CJPayH5Activity.EXTRA_HOST_INFO));
        assertEquals("s-7", hostInfo.getJSONObject("login_token").getString("sessionid"));
    }
}
