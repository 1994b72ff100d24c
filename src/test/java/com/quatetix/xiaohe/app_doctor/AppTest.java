package com.quatetix.xiaohe.app_doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.android.monitorV2.HybridMultiMonitor;
import com.bytedance.android.update.UpdateFlutterPlugin;
import com.bytedance.privacy.consent.BdPrivacyConsentPlugin;
import com.quatetix.business_base.DependencyHolder;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppTest {

  @Before
  public void setUp() throws Exception {
    setConsented(false);
    HybridMultiMonitor.getInstance().setConfig(null);
  }

  @After
  public void tearDown() throws Exception {
    setConsented(false);
    BdPrivacyConsentPlugin.Companion.setListener(null);
  }

  @Test
  public void startHoldsTheSdkInitsBackUntilConsent() {
    App app = (App) RuntimeEnvironment.getApplication();
    assertSame(app, DependencyHolder.INSTANCE.getDependency());
    assertTrue(UpdateFlutterPlugin.Companion.getUpdateSettings() instanceof App.UpdateConfig);
    assertFalse(app.isPrivacyConsented());
    assertNull(HybridMultiMonitor.getInstance().getConfig());

    FlutterEngine engine = new FlutterEngine(app, new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    Map<String, Object> arguments = new HashMap<>();
    arguments.put("passDomain", "127.0.0.1");
    arguments.put("boeXTtEnv", "");
    DartSide.Reply reply = engine.getDartExecutor().getDartSide()
        .invokeMethod("bd_privacy_consent", "onPrivacyConsented", arguments);

    assertTrue(reply.replied);
    assertNull(reply.errorCode + ": " + reply.errorMessage, reply.errorCode);
    assertTrue(app.isPrivacyConsented());
    assertEquals("3889", HybridMultiMonitor.getInstance().getConfig().aid);
  }

  private static void setConsented(boolean value) throws Exception {
    Field field = BdPrivacyConsentPlugin.class.getDeclaredField("consented");
    field.setAccessible(true);
    field.setBoolean(null, value);
  }
}
