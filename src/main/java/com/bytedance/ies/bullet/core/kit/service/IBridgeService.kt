package com.bytedance.ies.bullet.core.kit.service

import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.sdk.xbridge.cn.protocol.MethodFinder

/**
 * The host's bridge service, registered at start: `getMethodFinders(contextRegistry)` gives a container's method
 * finders (the other members under the names its implementation overrides).
 */
interface IBridgeService : KitService {
    fun getMethodFinders(providerFactory: ContextRegistry): List<MethodFinder>

    fun a(): Boolean

    fun b(): Boolean
}
