/*
 * Runs the App application class under Robolectric and checks two startup paths: SDK setup held
 * back until privacy consent, and an update check whose dialog shows over the home activity.
 * Consent lives in a static consented field of the consent plugin, so setUp and tearDown reset it
 * by reflection. The monitor config is cleared before each test, so a config present afterwards
 * proves the consent path ran setup. The update test wraps App's own update settings and overrides
 * only the URL, pointing it at a local MockWebServer.
 */
package com.quatetix.xiaohe.app_doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.android.monitorV2.HybridMultiMonitor;
import android.app.Dialog;
import android.content.ContextWrapper;

import com.bytedance.android.update.UpdateFlutterPlugin;
import com.bytedance.android.update.UpdateSettings;
import com.bytedance.privacy.consent.BdPrivacyConsentPlugin;
import com.quatetix.business_base.DependencyHolder;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppTest {

  @Before
  public void setUp() throws Exception {
    // The field is static, so a previous test may have left consent granted.
    setConsented(false);
    HybridMultiMonitor.getInstance().setConfig(null);
  }

  @After
  public void tearDown() throws Exception {
    setConsented(false);
    // Clears the static listener so one set during a test does not carry into the next.
    BdPrivacyConsentPlugin.Companion.setListener(null);
  }

  @Test
  public void startHoldsTheSdkInitsBackUntilConsent() {
    App app = (App) RuntimeEnvironment.getApplication();
    assertSame(app, DependencyHolder.INSTANCE.getDependency());
    assertTrue(UpdateFlutterPlugin.Companion.getUpdateSettings() instanceof App.UpdateConfig);
    assertFalse(app.isPrivacyConsented());
    // No monitor config yet shows nothing was set up before consent.
    assertNull(HybridMultiMonitor.getInstance().getConfig());

    FlutterEngine engine = new FlutterEngine(app, new FlutterLoader(), new FlutterJNI());
    GeneratedPluginRegistrant.registerWith(engine);
    Map<String, Object> arguments = new HashMap<>();
    arguments.put("passDomain", "127.0.0.1");
    arguments.put("boeXTtEnv", "");
    DartSide.Reply reply = engine.getDartExecutor().getDartSide()
        .invokeMethod("bd_privacy_consent", "onPrivacyConsented", arguments);

    assertTrue(reply.replied);
    // The message joins the code and the text, so a failure shows why the consent call failed.
    assertNull(reply.errorCode + ": " + reply.errorMessage, reply.errorCode);
    assertTrue(app.isPrivacyConsented());
    // The monitor config exists only after consent, carrying the aid asserted here.
    assertEquals("3889", HybridMultiMonitor.getInstance().getConfig().aid);
  }

  @Test
  public void updateAboveTheAppsVersionIsOfferedAndItsDialogShowsOverTheHomeScreen() throws Exception {
    MockWebServer server = new MockWebServer();
    // The offered version_code 300000 must exceed the app's own for can_update to come back as 1;
    // the download URL points back at the mock server.
    server.enqueue(new MockResponse().setBody("{\"version_code\":300000,\"download_url\":\""
        + server.url("/app.apk") + "\",\"title\":\"3.0\",\"whats_new\":\"Faster\",\"force_update\":0}"));
    // App's update settings, with the update host pointed at this machine.
    final UpdateSettings appSettings = UpdateFlutterPlugin.Companion.getUpdateSettings();
    // Every method but getUpdateUrl delegates to App's settings, so only the host the check goes
    // to changes.
    UpdateFlutterPlugin.Companion.setUpdateSettings(new UpdateSettings() {
      @Override public String getAppName() { return appSettings.getAppName(); }
      @Override public int getVersionCode() { return appSettings.getVersionCode(); }
      @Override public String getFileProviderAuthority() { return appSettings.getFileProviderAuthority(); }
      @Override public String getUpdateUrl() { return server.url("/check").toString(); }
      @Override public String getDefaultNotificationTitle() { return appSettings.getDefaultNotificationTitle(); }
    });
    // setup() takes the activity through create, start and resume, so its Flutter engine exists by
    // the next line.
    ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
    DartSide dart = home.get().getFlutterEngine().getDartExecutor().getDartSide();

    DartSide.Reply check = dart.invokeMethod("bd_update", "checkUpdate", Collections.singletonMap("active", 1));
    // Polls up to 200 times at 25 ms each, about 5 seconds in all, idling the main looper each
    // time in case the reply is posted there.
    for (int i = 0; i < 200 && !check.replied; i++) {
      Thread.sleep(25);
      ShadowLooper.idleMainLooper();
    }
    assertEquals(1, ((Map<?, ?>) check.result).get("can_update"));
    // takeRequest has no timeout here; it returns at once because the check has already replied,
    // so its request is recorded.
    assertTrue(server.takeRequest().getPath().contains("version_code=204080"));
    dart.invokeMethod("bd_update", "onShowUpdateDialog", Collections.singletonMap("active", 1));
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The dialog's context wraps the home activity, and unwrapping one level must give that very
    // activity.
    assertSame(home.get(), ((ContextWrapper) dialog.getContext()).getBaseContext());
    assertTrue(dialog.isShowing());
    // The activity is torn down before the server shuts down.
    home.pause().stop().destroy();
    server.shutdown();
  }

  private static void setConsented(boolean value) throws Exception {
    // consented is static, hence the null receiver below.
    Field field = BdPrivacyConsentPlugin.class.getDeclaredField("consented");
    field.setAccessible(true);
    field.setBoolean(null, value);
  }
}
