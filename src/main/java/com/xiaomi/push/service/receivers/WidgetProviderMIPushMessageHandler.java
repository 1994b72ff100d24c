/*
 * Handles MiPush command results for the widget provider: it passes a "MiPush" tag and a fixed
 * message to k_2.c().c, then delegates unchanged to MIPushMessageHandler.
 */
package com.xiaomi.push.service.receivers;

import android.content.Context;

import com.bytedance.push.k_2;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

public class WidgetProviderMIPushMessageHandler extends MIPushMessageHandler {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        k_2.c().c("MiPush", "onCommandResult on widgetProvider");
        super.onCommandResult(context, miPushCommandMessage);
    }
}
