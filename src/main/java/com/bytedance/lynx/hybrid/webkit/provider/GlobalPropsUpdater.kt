/*
 * Pushes global props into web-based kit views. Both methods pass through the hotfix hook first,
 * then act only when the view is a WebKitView, silently ignoring other HybridKitView kinds.
 * Updates also fold the map into the view's init params and then notify the page.
 */
package com.bytedance.lynx.hybrid.webkit.provider

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.lynx.hybrid.base.HybridKitView
import com.bytedance.lynx.hybrid.provider.IGlobalPropsHandler
import com.bytedance.lynx.hybrid.webkit.GlobalPropsHelper
import com.bytedance.lynx.hybrid.webkit.WebKitInitParams
import com.bytedance.lynx.hybrid.webkit.WebKitView
import org.json.JSONObject

open class GlobalPropsUpdater : IGlobalPropsHandler {
   override fun initGlobalProps(kitView: HybridKitView, map: Map<String, Any>?) {
      if (PatchProxy.proxy(
            arrayOf<Any?>(kitView, map),
            this,
            changeQuickRedirect,
            false,
            43787
         ).isSupported
      ) {
         return
      }
      // The safe cast yields null for a non-web kit view, so the call does nothing.
      val webKitView = kitView as? WebKitView
      if (webKitView != null) {
         GlobalPropsHelper.initProps(webKitView, map)
      }
   }

   override fun updateGlobalProps(kitView: HybridKitView, map: Map<String, Any>?) {
      if (PatchProxy.proxy(
            arrayOf<Any?>(kitView, map),
            this,
            changeQuickRedirect,
            false,
            43786
         ).isSupported
      ) {
         return
      }
      val webKitView = kitView as? WebKitView
      if (webKitView != null) {
         GlobalPropsHelper.updateProps(webKitView, map)
         // The same map is merged into the view's init params when they exist, and a null
         // initParams skips only this step.
         val initParams: WebKitInitParams? = webKitView.initParams
         if (initParams != null) {
            initParams.mergeParams(map)
         }

         // The event carries no payload and fires only after both the props and the init params
         // have been updated.
         webKitView.sendEvent("globalPropsUpdated", null as JSONObject?)
      }
   }

   companion object {
      // Hotfix redirect hook
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
   }
}
