/*
 * Receives log calls at five levels in place of Android's Log when supplied; throwable is null
 * when the caller passed none.
 */
package com.bytedance.flutter.vessel.dynamic.log;

public interface IDynamicLogger {
    void v(String tag, String msg, Throwable throwable);

    void d(String tag, String msg, Throwable throwable);

    void i(String tag, String msg, Throwable throwable);

    void w(String tag, String msg, Throwable throwable);

    void e(String tag, String msg, Throwable throwable);
}
