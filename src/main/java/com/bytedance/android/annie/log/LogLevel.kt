/*
 * Severity levels that choose the service and logcat calls in AnnieLogger.
 */
package com.bytedance.android.annie.log

enum class LogLevel {
    DEBUG,
    ERROR,
    INFO,
}
