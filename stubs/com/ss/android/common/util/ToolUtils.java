// Stand-in for the common SDK's ToolUtils: the process name, and whether this is the app's main process.
package com.ss.android.common.util;

import android.app.Application;
import android.content.Context;

public final class ToolUtils {
    private ToolUtils() {
    }

    /** The main process carries the package name; the others add ":name" to it. */
    public static boolean isMainProcess(Context context) {
        return context != null && context.getPackageName().equals(Application.getProcessName());
    }

    public static String getCurProcessName(Context context) {
        return Application.getProcessName();
    }
}
