/*
 * Sends two broadcasts to InfoReceiver in the app's own process and checks their effects.
 * load_finished is expected to mark the load manager loaded, and config_loaded to copy the stored
 * config into SettingsManager. The process name is set to the package name and a config is saved
 * first, so the second broadcast has a value to pick up.
 */
package com.bytedance.lynx.webview.util.multiProcessUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.internal.ConfigStore;
import com.bytedance.lynx.webview.internal.SettingsManager;
import com.bytedance.lynx.webview.internal.TTWebContext;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoReceiverTest {

  @Test
  public void kernelBroadcastsMarkTheLoadAndRefreshSettings() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    TTWebSdk.initTTWebView(app);
    TTWebSdk.setRunningProcessName(app.getPackageName());
    ConfigStore.getInstance().saveConfig(new JSONObject().put("process_feature", "3"));

    app.sendBroadcast(new Intent(app, InfoReceiver.class).putExtra("info", "load_finished"));
    app.sendBroadcast(new Intent(app, InfoReceiver.class).putExtra("info", "config_loaded"));
    // Robolectric delivers the broadcasts on the main looper, and idling it runs both receivers
    // before the asserts.
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(TTWebContext.getInstance().getLoadManager().isLoaded());
    assertEquals("3", SettingsManager.getInstance().getSetting("process_feature"));
  }
}
