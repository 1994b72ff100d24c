// Stand-in for MiPush's message handler receiver (the push service is not rebuilt here).
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;

/**
 * Turns a command-result broadcast (extras "command", "result_code") into onCommandResult.
 */
public class MIPushMessageHandler extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("command")) {
            onCommandResult(context, new MiPushCommandMessage(intent.getStringExtra("command"),
                    intent.getLongExtra("result_code", 0L)));
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.i("MiPush", "command " + message.getCommand() + " result " + message.getResultCode());
    }
}
