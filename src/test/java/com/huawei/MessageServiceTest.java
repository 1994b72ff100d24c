/*
 * Checks the push message service end to end in Robolectric. A new token is saved on the
 * background executor into the "push_channel_tokens" preferences under "token_7". An incoming
 * message's "data" JSON has its nested android_payload string unwrapped and merged with the outer
 * push_show_type, then logged under the "PushDispatcher" tag with push type 7.
 */
package com.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.common.executor.TaskExecutor;
import com.huawei.hms.push.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

  @Test
  public void tokenIsReportedAndPayloadIsDispatchedWithItsOuterFields() throws Exception {
    MessageService service = Robolectric.buildService(MessageService.class).create().get();

    service.onNewToken("hms-token");
    // Waiting on an empty task gives the token save queued before it time to run; the test relies
    // on the executor running tasks in submission order.
    TaskExecutor.submit(() -> { }).get();
    assertEquals("hms-token", RuntimeEnvironment.getApplication()
        .getSharedPreferences("push_channel_tokens", Context.MODE_PRIVATE).getString("token_7", null));

    Bundle bundle = new Bundle();
    // The payload sits as a JSON string inside the data JSON, with push_show_type beside it at the
    // outer level.
    bundle.putString("data", new JSONObject()
        .put("android_payload", new JSONObject().put("id", 42).toString())
        .put("push_show_type", 2).toString());
    service.onMessageReceived(new RemoteMessage(bundle));

    java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PushDispatcher");
    String logged = logs.get(logs.size() - 1).msg;
    // The logged message starts with text before the JSON, so parsing begins at the first brace.
    JSONObject payload = new JSONObject(logged.substring(logged.indexOf('{')));
    assertEquals(42, payload.getInt("id"));
    assertEquals(2, payload.getInt("push_show_type"));
    // voip_params, absent from the message, arrives in the dispatched payload as an empty string.
    assertEquals("", payload.getString("voip_params"));
    assertTrue(logged.startsWith("payload from push type 7"));
  }
}
