// Stand-in for the settings SDK's context-info cache: the ctx_infos that the last settings answer carried.
package com.bytedance.news.common.settings.api.cache;

import android.content.Context;

public final class CtxInfoManager {
    private final Context context;

    private CtxInfoManager(Context context) {
        this.context = context;
    }

    public static CtxInfoManager getInstance(Context context) {
        return new CtxInfoManager(context.getApplicationContext());
    }

    public String getCtxInfo() {
        return context.getSharedPreferences("settings_sdk_local", Context.MODE_PRIVATE).getString("ctx_infos", "");
    }
}
