/*
 * Log sink with one method per level; the error level has an extra overload that also takes a
 * Throwable.
 */
package com.bytedance.flutter.vessel.utils.log;

/** Where VesselLog writes. */
public interface ILog {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
