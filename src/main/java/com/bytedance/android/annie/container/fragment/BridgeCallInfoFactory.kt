/*
 * Singleton function object that returns a new, empty BridgeCallInfo on every invocation.
 */
package com.bytedance.android.annie.container.fragment

import com.bytedance.android.annie.api.bridge.BridgeCallInfo

internal object  BridgeCallInfoFactory : () -> BridgeCallInfo {

    override fun invoke(): BridgeCallInfo {
        return BridgeCallInfo()
    }
}
