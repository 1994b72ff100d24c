// Stand-in for the app-log SDK's log listener: receives each log line.
package com.ss.android.common.util;

public interface LogListener {
    void onLog(int level, String tag, String message, Throwable throwable);
}
