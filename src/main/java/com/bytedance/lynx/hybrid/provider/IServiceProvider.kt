/*
 * Returns the service component for a container's hybrid context; the result may be null.
 */
package com.bytedance.lynx.hybrid.provider

import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.service.IServiceComponent

interface IServiceProvider {
    fun provideService(hybridContext: HybridContext): IServiceComponent?
}
