/*
 * Runs a bridge event from raw parameter text and returns a list of results.
 */
package com.bytedance.ies.bullet.service.base.bridge

import com.bytedance.ies.bullet.service.base.api.ApiModule

interface BridgeExecutor : ApiModule {
    fun execute(bridge: Any, event: String, bridgeType: String, paramsStr: String): List<Any?>
}
