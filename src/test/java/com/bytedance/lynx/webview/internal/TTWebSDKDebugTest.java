/*
 * Checks when the TTWebSDKDebug activity agrees to open and what its controls do once open. Each
 * test launches it through launch, and isFinishing tells whether it refused. initTTWebView runs
 * before each test. The second test marks the app debuggable and then checks kernel info, the
 * debug switch and applying JSON settings.
 */
package com.bytedance.lynx.webview.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import com.bytedance.lynx.R;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.util.DigestEncoder;
import java.security.MessageDigest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TTWebSDKDebugTest {

  @Before
  public void initKernel() {
    TTWebSdk.initTTWebView(RuntimeEnvironment.getApplication());
  }

  /**
   * Points the intent at TTWebSDKDebug and runs the activity through create, start and resume, so
   * a refusal has already finished it when this returns.
   */
  private TTWebSDKDebug launch(Intent intent) {
    intent.setClass(RuntimeEnvironment.getApplication(), TTWebSDKDebug.class);
    return Robolectric.buildActivity(TTWebSDKDebug.class, intent).setup().get();
  }

  @Test
  public void onlyTheCurrentTokenOpensTheScreen() throws Exception {
    // A wrong token and a missing token both make the screen finish at once.
    assertTrue(launch(new Intent().putExtra("token", "not-the-token")).isFinishing());
    assertTrue(launch(new Intent()).isFinishing());
    // The token is the MD5 of the current millisecond time divided by 10,000,000, written in
    // decimal; for example, a time of 1,234,567,890,123 gives the seed "123456".
    byte[] seed = String.valueOf(System.currentTimeMillis() / 10000000L).getBytes("utf-8");
    String token = DigestEncoder.encode(MessageDigest.getInstance("MD5").digest(seed));
    assertFalse(launch(new Intent().putExtra("token", token)).isFinishing());
  }

  @Test
  public void debugScreenShowsTheKernelAndAppliesSwitchesAndSettings() {
    // The app is marked debuggable before launch, and with the forDebug extra and no token the
    // screen is expected to stay open.
    RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    TTWebSDKDebug screen = launch(new Intent().putExtra("forDebug", true));
    assertFalse(screen.isFinishing());
    String info = ((TextView) screen.findViewById(R.id.debugInfoView)).getText().toString();
    // Passing info as the assertion message shows the actual text if it fails.
    assertTrue(info, info.startsWith("System_WebView : system"));

    // Clicking the switch is expected to store debug mode as enabled in the SDK preferences.
    screen.findViewById(R.id.debugModeSwitch).performClick();
    assertTrue(TTWebContext.getInstance().getPreferences().isDebugEnabled());

    ((EditText) screen.findViewById(R.id.jsonInput)).setText("{\"process_feature\":\"7\"}");
    screen.findViewById(R.id.btn_apply).performClick();
    // Runs tasks queued on the main looper, so the apply's effects and its toast are in place
    // before the checks.
    shadowOf(Looper.getMainLooper()).idle();
    // The applied key is expected in both ConfigStore and the hub's last config, followed by a
    // success toast.
    assertEquals("7", ConfigStore.getInstance().getString("process_feature"));
    assertEquals("7", ConfigListenerHub.getInstance().getLastConfig().optString("process_feature"));
    assertEquals("apply success", ShadowToast.getTextOfLatestToast());
  }
}
