package com.bytedance.ies.bullet.core

/**
 * A session's settings.
 */
class SessionSettings
