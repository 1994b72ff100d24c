/*
 * Builds a ServiceContext from the process-wide HybridEnvironment context plus the container id
 * and business id that the HybridContext carries.
 */
package com.bytedance.lynx.hybrid.utils

import com.bytedance.lynx.hybrid.HybridEnvironment
import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.service.model.ServiceContext

object ServiceContextFactory {
    fun create(hybridContext: HybridContext): ServiceContext =
        ServiceContext(HybridEnvironment.getInstance().context, hybridContext.containerId, hybridContext.bid)
}
