package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.api.ExtensionApi

/**
 * 容器框架提供的扩展api
 */
interface BulletServiceExtension : ExtensionApi
