/*
 * Resolves the service component for a hybrid view. Once the hotfix hook declines the call, it
 * looks up an IComponentService in the ServiceCenter singleton under the context's service key and
 * returns that service's component.
 */
package com.bytedance.lynx.hybrid.webkit.provider

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.provider.IServiceProvider
import com.bytedance.lynx.hybrid.service.IComponentService
import com.bytedance.lynx.hybrid.service.IServiceComponent
import com.bytedance.lynx.hybrid.service.impl.ServiceCenter

open class ServiceProvider : IServiceProvider {
   override fun provideService(hybridContext: HybridContext): IServiceComponent? {
      val result = PatchProxy.proxy(
            arrayOf<Any?>(hybridContext), this, changeQuickRedirect, false, 43785
         )
      if (result.isSupported) {
         return result.result as IServiceComponent?
      }
      // If no service is registered for that key, the safe call returns null rather than throwing.
      val service = ServiceCenter.instance().get(hybridContext.getServiceKey(), IComponentService::class.java)
      return service?.getComponent()
   }

   companion object {
      // Hotfix redirect hook
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
   }
}
