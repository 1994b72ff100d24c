package com.bytedance.ies.bullet.service.base

/**
 * The session a container page belongs to.
 */
class SessionInfo
