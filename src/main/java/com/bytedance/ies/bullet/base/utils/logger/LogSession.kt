package com.bytedance.ies.bullet.base.utils.logger

/**
 * A session as the log names it: its business and id.
 */
data class LogSession(val name: String, val sessionId: String)
