package com.bytedance.ies.bullet.core.kit.service

import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.sdk.xbridge.cn.protocol.MethodFinder

/**
 * The host's bridge service, registered at start: `a(contextRegistry)` gives a container's method finders
 * (members under the names its implementation overrides).
 */
interface IBridgeService : KitService {
    fun a(providerFactory: ContextRegistry): List<MethodFinder>

    fun a(): Boolean

    fun b(): Boolean
}
