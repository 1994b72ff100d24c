package com.bytedance.ies.bullet.service.base.api

/**
 * An extension that a host hands to the container framework (a Bullet service).
 */
interface ExtensionApi : ApiModule
