// Stand-in for the app-log SDK's log listener: receives each log line by level.
package com.ss.android.common.util;

public interface LogListener {
    void verbose(String msg, Throwable tr);

    void debug(String msg, Throwable tr);

    void info(String msg, Throwable tr);

    void warn(String msg, Throwable tr);

    void error(String msg, Throwable tr);
}
