/*
 * Base for IBridgeMethod implementations built with a ContextRegistry: access defaults to PRIVATE,
 * isEnabled to false and release does nothing, while needCallback reads a private flag that
 * subclasses may override setNeedCallback to control.
 */
package com.bytedance.ies.bullet.core.kit.bridge

import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod

abstract class BaseBridgeMethod(val contextProviderFactory: ContextRegistry) : IBridgeMethod {

    override val access: IBridgeMethod.Access = IBridgeMethod.Access.PRIVATE

    /**
     * Stays false until setNeedCallback is called; needCallback reports it.
     */
    private var needCallbackFlag: Boolean = false

    override val needCallback: Boolean
        get() = needCallbackFlag

    open fun setNeedCallback(needCallback: Boolean) {
        this.needCallbackFlag = needCallback
    }

    override fun release() {}

    open fun isEnabled(): Boolean = false
}
