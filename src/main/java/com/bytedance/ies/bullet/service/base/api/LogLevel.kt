/*
 * Severities from verbose to error, each mapped to android.util.Log by BulletLogger.printLog.
 */
package com.bytedance.ies.bullet.service.base.api

enum class LogLevel {
    V, D, I, W, E
}
