/*
 * Turns a container's HybridContext into a ServiceContext; the result may be null.
 */
package com.bytedance.lynx.hybrid.provider

import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.service.model.ServiceContext

interface IContextProvider {
    fun provideContext(hybridContext: HybridContext): ServiceContext?
}
