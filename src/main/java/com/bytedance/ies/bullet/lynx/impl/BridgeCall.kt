/*
 * Carries a bridge event's name and optional parameters as fixed values.
 */
package com.bytedance.ies.bullet.lynx.impl

import com.bytedance.ies.bullet.core.kit.bridge.BridgeEvent

class BridgeCall(
        override val name: String,
        override val params: Any?
) : BridgeEvent
