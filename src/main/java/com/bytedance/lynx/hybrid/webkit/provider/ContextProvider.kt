/*
 * Supplies the service context for a hybrid view. provideContext first offers the call to the
 * hotfix hook, and when no patch handles it, builds the context from the given HybridContext with
 * ServiceContextFactory.
 */
package com.bytedance.lynx.hybrid.webkit.provider

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.provider.IContextProvider
import com.bytedance.lynx.hybrid.service.model.ServiceContext
import com.bytedance.lynx.hybrid.utils.ServiceContextFactory

open class ContextProvider : IContextProvider {
   override fun provideContext(hybridContext: HybridContext): ServiceContext? {
      val result = PatchProxy.proxy(
            arrayOf<Any?>(hybridContext), this, changeQuickRedirect, false, 43789
         )
      // A supported result means a patch handled the call, so its value is returned as is and may
      // be null.
      if (result.isSupported) {
         return result.result as ServiceContext?
      }
      return ServiceContextFactory.create(hybridContext)
   }

   companion object {
      // Hotfix redirect hook
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
   }
}
