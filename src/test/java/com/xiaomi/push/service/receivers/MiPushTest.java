/*
 * Checks two push behaviours with Robolectric. PushAuditInit.enablePingReceiver sets
 * PingReceiver's enabled state by device brand, which ShadowBuild changes between calls.
 * WidgetProviderMIPushMessageHandler logs a command result in two lines under one tag, read back
 * through ShadowLog in the order they were written.
 */
package com.xiaomi.push.service.receivers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.quatetix.xiaohe.app_doctor.pushaudit.PushAuditInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MiPushTest {

  @Test
  public void pingReceiverIsSwitchedOffOnGoogleBrandsOnly() {
    Application app = RuntimeEnvironment.getApplication();
    ComponentName ping = new ComponentName(app, PingReceiver.class);
    // The audit SDK is initialized once, before both brand checks.
    PushAuditInit.initAuditSdk(app, true);

    ShadowBuild.setBrand("Xiaomi");
    PushAuditInit.enablePingReceiver(app);
    // With the first brand the setting stays at default, so nothing was written for the receiver.
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
        app.getPackageManager().getComponentEnabledSetting(ping));

    ShadowBuild.setBrand("Google");
    PushAuditInit.enablePingReceiver(app);
    // After the brand switch, the same call disables the receiver.
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
        app.getPackageManager().getComponentEnabledSetting(ping));
  }

  @Test
  public void commandResultIsTaggedThenHandledByTheBase() {
    // The Intent carries command "register" and a long result_code of 0. The second log line must
    // be built from these two extras.
    new WidgetProviderMIPushMessageHandler().onReceive(RuntimeEnvironment.getApplication(),
        new Intent().putExtra("command", "register").putExtra("result_code", 0L));

    // get(0) and get(1) rely on these being the first two lines logged under that tag in this
    // test.
    assertEquals("onCommandResult on widgetProvider", ShadowLog.getLogsForTag("MiPush").get(0).msg);
    assertEquals("command register result 0", ShadowLog.getLogsForTag("MiPush").get(1).msg);
  }
}
