/*
 * Declares a named capability that maps a NetworkOriginInfo to an optional
 * NetworkComplianceResult. Each capability is tagged with one of four Type values and a Priority
 * that defaults to MIDDLE. Priority numbers run from -1 for HIGH to 1 for LOW, so an ascending
 * sort by priority puts HIGH first.
 */
package com.bytedance.timon.network.api

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.timon.network.api.model.NetworkComplianceResult
import com.bytedance.timon.network.api.model.NetworkOriginInfo

interface INetworkComplianceApi {
    val name: String
    val type: Type
    val priority: Priority get() = Priority.MIDDLE
    fun process(origin: NetworkOriginInfo): NetworkComplianceResult?

    enum class Type {
        REQUEST_FUSE, RESPONSE_FUSE, REQUEST_GUARD, RESPONSE_GUARD;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    enum class Priority(val priority: Int) {
        HIGH(-1), MIDDLE(0), LOW(1);

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
