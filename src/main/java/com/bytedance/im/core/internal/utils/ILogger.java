package com.bytedance.im.core.internal.utils;

/**
 * The log that SDK utilities write to; by default the SDK's own IMLog.
 */
public abstract class ILogger {
    private static ILogger instance = new ApiLoggerImpl();

    public static ILogger get() {
        return instance;
    }

    public void e(String tag, Throwable throwable) {
        e(tag, "", throwable);
    }

    public abstract void e(String tag, String msg, Throwable throwable);

    public abstract void d(String tag, String msg, Throwable throwable);

    public abstract void v(String tag, String msg, Throwable throwable);
}
