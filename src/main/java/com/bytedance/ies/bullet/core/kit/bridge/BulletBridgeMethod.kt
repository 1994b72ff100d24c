package com.bytedance.ies.bullet.core.kit.bridge

import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.service.base.bridge.BridgeHandlerMethod
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod

/**
 * A JS bridge method that answers the page through a handler callback.
 */
interface JSB2BridgeMethod : BridgeHandlerMethod

/**
 * A container's bridge method of that kind, made with the container's context registry; private
 * access and no callback unless a subclass says otherwise.
 */
abstract class BulletBridgeMethod(val contextProviderFactory: ContextRegistry) : JSB2BridgeMethod {
    override val access: IBridgeMethod.Access = IBridgeMethod.Access.PRIVATE

    override val needCallback: Boolean = false

    override fun release() {}
}
