package com.bytedance.ies.bullet.service.monitor

import android.view.View
import com.bytedance.ies.bullet.service.base.BulletLogger
import com.bytedance.ies.bullet.service.base.api.LogLevel

/**
 * Reports a container's errors to Bullet's log: the container (by its monitor id), the error code
 * and message, the app id the report counts under and any extra.
 */
object MonitorReporter {
    fun reportError(view: View?, monitorId: String?, code: Int, message: String, virtualAid: String, extra: String) {
        BulletLogger.printLog(
            "container error $code: $message (monitor id $monitorId, aid $virtualAid, view $view) $extra",
            LogLevel.E,
            "MonitorReporter"
        )
    }
}
