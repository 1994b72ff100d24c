/*
 * Holds the application context and a session key for sharing. The key is given directly or taken
 * from a ShareConfig, which is then also kept.
 */
package com.bytedance.sdk.open.aweme.share;

import android.content.Context;

public class ShareSession {

    private final Context appContext;
    private final String sessionKey;
    private  ShareConfig config;

    public ShareSession(Context ctx, ShareConfig config) {
        this(ctx, config.getKey());
        this.config = config;
    }

    public ShareSession(Context context, String key) {
        this.appContext = context.getApplicationContext();
        sessionKey = key;
    }

}
