/*
 * Groups three providers a container uses; DecodeArea reads propsUpdater from it to give a new web
 * view its first global props.
 */
package com.bytedance.lynx.hybrid.registry

import com.bytedance.lynx.hybrid.provider.IContextProvider
import com.bytedance.lynx.hybrid.provider.IGlobalPropsHandler
import com.bytedance.lynx.hybrid.provider.IServiceProvider

interface IProviderRegistry {
    val serviceProvider: IServiceProvider
    val contextProvider: IContextProvider
    val propsUpdater: IGlobalPropsHandler
}
