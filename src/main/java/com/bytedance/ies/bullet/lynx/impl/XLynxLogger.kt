/*
 * Writes each authorization result's message to the Bullet log at info level, always under the
 * fixed XLynxKit tag.
 */
package com.bytedance.ies.bullet.lynx.impl

import com.bytedance.ies.bullet.service.base.BulletLogger
import com.bytedance.ies.bullet.service.base.api.LogLevel
import com.bytedance.sdk.xbridge.cn.auth.report.AuthResultListener

class XLynxLogger : AuthResultListener {
    override fun onAuthResult(tag: String, msg: String) {
        BulletLogger.printLog(msg, LogLevel.I, "XLynxKit")
    }
}
