package com.bytedance.ies.bullet.service.router

/**
 * Opens container pages for schemas (the host may hand one in).
 */
interface BulletRouter
