/*
 * Checks two main-process services that pass their calls on to wrapped services, using log lines
 * read back through ShadowLog. The channel service must return START_NOT_STICKY from
 * onStartCommand, while the wrapped start runs later on the keep-alive executor. Binding the
 * notify service must return only once the wrapped onCreate has logged.
 */
package com.bytedance.bdauditsdkbase.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveServicesTest {

  /**
   * Returns the messages logged under one tag, in the order they were logged.
   */
  private static List<String> logs(String tag) {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      messages.add(item.msg);
    }
    return messages;
  }

  @Test
  public void pushBasesStartOnTheKeepAliveThreadAndBindingWaitsForTheirCreate() throws Exception {
    MainProcessChannelService channel = Robolectric.buildService(MainProcessChannelService.class).create().get();
    // startId 3 is passed so the later log line "onStartCommand 3" proves the id got through.
    assertEquals(Service.START_NOT_STICKY, channel.onStartCommand(new Intent(), 0, 3));

    MainProcessNotifyService notify = Robolectric.buildService(MainProcessNotifyService.class).create().get();
    // onBind returns only after the deferred NotifyService.onCreate has run.
    assertNotNull(notify.onBind(new Intent()));
    assertTrue(logs("NotifyService").contains("onCreate"));

    // Submits an empty task to the keep-alive executor and blocks on its Future, giving earlier
    // queued work its turn before the log check.
    KeepAliveExecutorProvider.getInstance().getExecutorService().submit(() -> { }).get();
    assertTrue(logs("ChannelService").contains("onStartCommand 3"));
  }
}
