// Stand-in for MiPush's ping receiver (the push service is not rebuilt here): logs the ping.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MiPush", "ping " + intent.getAction());
    }
}
