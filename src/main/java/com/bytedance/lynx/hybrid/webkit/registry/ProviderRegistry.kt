/*
 * Bundles the three web-kit providers behind IProviderRegistry, so callers get service, context
 * and props handling from one object.
 */
package com.bytedance.lynx.hybrid.webkit.registry

import com.bytedance.lynx.hybrid.provider.IContextProvider
import com.bytedance.lynx.hybrid.provider.IGlobalPropsHandler
import com.bytedance.lynx.hybrid.provider.IServiceProvider
import com.bytedance.lynx.hybrid.registry.IProviderRegistry
import com.bytedance.lynx.hybrid.webkit.provider.ContextProvider
import com.bytedance.lynx.hybrid.webkit.provider.GlobalPropsUpdater
import com.bytedance.lynx.hybrid.webkit.provider.ServiceProvider

open class ProviderRegistry : IProviderRegistry {
   /**
    * Each provider is created once, when the registry is constructed, and override members stay
    * open to subclasses.
    */
   override val serviceProvider: IServiceProvider = ServiceProvider()
   override val contextProvider: IContextProvider = ContextProvider()
   override val propsUpdater: IGlobalPropsHandler = GlobalPropsUpdater()
}
