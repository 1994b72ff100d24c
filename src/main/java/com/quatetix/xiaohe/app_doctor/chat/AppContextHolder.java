/*
 * Keeps one process-wide Context, replaced by each setAppContext call.
 */
package com.quatetix.xiaohe.app_doctor.chat;

import android.content.Context;

public class AppContextHolder {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
