/*
 * Runs PrivacyManager as a sub-process client whose device-id calls go through DeviceInfoDelegate
 * to DeviceInfoRemoteService over a binder. Robolectric is told which binder answers a bind to
 * that service, so binding works inside one JVM. Until the main looper runs, the connection is
 * pending: a call returns null and an event goes to the adapter's reporter. After idling, the
 * delegate reports connected and calls reach the service.
 */
package com.bytedance.privacy.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.bytedance.privacy.proxy.contract.EventReporter;
import com.bytedance.privacy.proxy.contract.PrivacyAdapter;
import com.bytedance.privacy.proxy.contract.PrivacySettings;
import com.bytedance.privacy.proxy.ipc.DeviceInfoDelegate;
import com.bytedance.privacy.proxy.ipc.DeviceInfoRemoteService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyManagerTest {

  /** A sub-process adapter, as App's PrivacyConfig is outside the main process. */
  static final class SubProcessConfig implements PrivacyAdapter {
    /**
     * Each reported event is stored as event:message:process_name.
     */
    final List<String> events = new ArrayList<>();

    @Override public String getAppId() { return "app:push"; }
    /**
     * Runs tasks on the calling thread, so a reported event is in the list as soon as the call
     * returns.
     */
    @Override public Executor getExecutor() { return Runnable::run; }
    @Override public PrivacySettings getSettings() { return () -> false; }
    @Override public boolean isEnabled() { return false; }

    @Override public EventReporter getEventReporter() {
      return new EventReporter() {
        @Override public void onEvent(String event, JSONObject params) {
          events.add(event + ":" + params.optString("message") + ":" + params.optString("process_name"));
        }

        @Override public void onException(String msg, Throwable t, java.util.Map<String, String> extra) {
        }
      };
    }
  }

  @Test
  public void subProcessReadsDeviceIdsThroughTheBoundRemoteService() {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = new Intent(app, DeviceInfoRemoteService.class);
    // Creates the service and takes its binder from onBind with the same intent the client will
    // bind with.
    IBinder binder = Robolectric.buildService(DeviceInfoRemoteService.class, intent).create().get()
        .onBind(intent);
    // A bind with this intent now yields the service's binder, though the connection is delivered
    // only when the main looper runs.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
        new ComponentName(app, DeviceInfoRemoteService.class), binder);
    SubProcessConfig config = new SubProcessConfig();

    PrivacyManager.init(app, config);
    PrivacyManager.startReporting();

    // Not yet connected: no value, and the failure goes to the host's reporter.
    assertNull(DeviceInfoDelegate.INSTANCE.call("DEVICE_ID", null));
    // The event name, the ipc_binder_initializing message and a process name equal to getAppId's
    // value.
    assertEquals("privacy_proxy_invoke_exception:ipc_binder_initializing:app:push", config.events.get(0));

    // Idling delivers the pending service connection.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("connected", DeviceInfoDelegate.INSTANCE.getState());
    // The service answers through the binder; on API 29+ the identifier is withheld as "".
    assertEquals("", DeviceInfoDelegate.INSTANCE.call("IMEI", null));
  }
}
