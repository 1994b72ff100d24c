package com.bytedance.ies.bullet.service.monitor

/**
 * The monitor callback a session starts with.
 */
object MonitorCallbackProvider {
    private val DEFAULT = object : AbsBulletMonitorCallback() {}

    @JvmStatic
    fun getDefault(): AbsBulletMonitorCallback = DEFAULT
}
