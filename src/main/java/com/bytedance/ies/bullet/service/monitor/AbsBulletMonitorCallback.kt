package com.bytedance.ies.bullet.service.monitor

/**
 * Hears a session's monitor events; the default hears none.
 */
abstract class AbsBulletMonitorCallback
