/*
 * Adapts three kinds of bridge method to the IDLXBridgeMethod type of the newer xbridge registry.
 * Each adapt overload chooses between a plain wrapper and a private subclass of it that also
 * implements StatefulMethod. Only inputs that already implement StatefulMethod are given the
 * releasable subclass, whose release call is forwarded to the wrapped method.
 */
package com.bytedance.ies.bullet.base.bridge

import com.bytedance.ies.bullet.service.base.bridge.BridgeHandlerMethod
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.xbridge.IDLXBridgeMethod as LegacyXBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

object BridgeMethodAdapter {
    /**
     * Extends the plain wrapper only to add StatefulMethod, so a caller that tests the result for
     * StatefulMethod can still reach the handler's release.
     */
    private class ReleasableBridgeMethod(private val method: BridgeHandlerMethod): BridgeMethodWrapper(method), StatefulMethod {
        override fun release() {
            method.release()
        }

    }

    private class ReleasableLegacyBridgeMethod(private val method: IBridgeMethod): BaseBridgeMethodWrapper(method), StatefulMethod {
        override fun release() {
            method.release()
        }

    }

    private class ReleasableXBridgeMethod(private val method: LegacyXBridgeMethod): XBridgeMethodWrapper(method), StatefulMethod {
        override fun release() {
            method.release()
        }

    }

    // Stateful methods keep their release hook after wrapping.
    fun adapt(method: BridgeHandlerMethod): IDLXBridgeMethod {
        // Without this check the wrapper would hide StatefulMethod. For example, a handler
        // implementing it comes back as ReleasableBridgeMethod, and any other handler comes back
        // as a plain BridgeMethodWrapper.
        return if (method is StatefulMethod) ReleasableBridgeMethod(method) else BridgeMethodWrapper(method)
    }

    fun adapt(method: IBridgeMethod): IDLXBridgeMethod {
        // The same choice is made for the IBridgeMethod form.
        return if (method is StatefulMethod) ReleasableLegacyBridgeMethod(method) else BaseBridgeMethodWrapper(method)
    }

    fun adapt(method: LegacyXBridgeMethod): IDLXBridgeMethod {
        // The same choice is made for the older xbridge method type.
        return if (method is StatefulMethod) ReleasableXBridgeMethod(method) else XBridgeMethodWrapper(method)
    }

}
