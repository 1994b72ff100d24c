package com.huawei;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.push.PushDispatcher;
import com.hw.HWPushAdapter;

/**
 * Hands a new HMS token to the push SDK, which reports it for the HMS channel. An empty token is
 * dropped.
 */
public class TokenReportTask implements Runnable {
    private final Context context;
    private final String token;

    public TokenReportTask(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        PushDispatcher.getInstance().handleToken(context, HWPushAdapter.getHwPush(), token);
    }
}
