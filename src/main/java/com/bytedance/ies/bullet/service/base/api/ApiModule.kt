package com.bytedance.ies.bullet.service.base.api

/**
 * A Bullet service that the service locator hands out.
 */
interface ApiModule
