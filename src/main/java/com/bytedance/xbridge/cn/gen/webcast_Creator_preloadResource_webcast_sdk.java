/*
 * Builds the "preloadResource" bridge method. create returns a PreloadResourceMethod_xbridge_v3
 * adapter, which extends IStatefulToXBridge and, when asked for its stateful method, creates a
 * PreloadResourceMethod tied to the given registry. Before each default construction,
 * PatchProxy.proxy is called with the arguments packed in an Object array, and a result flagged
 * isSupported is cast and returned as is.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.PreloadResourceMethod;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_preloadResource_webcast_sdk {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
    com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true,  59547);
    if (patchProxyUntilBridge.isSupported) {
      return (BulletBridgeMethod) patchProxyUntilBridge.result;
    }

    return new PreloadResourceMethod_xbridge_v3(contextProviderFactory);
  }





  static class PreloadResourceMethod_xbridge_v3 extends com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the same registry given to super; the null initializer runs before the constructor
     * body assigns it.
     */
    private ContextRegistry contextProviderFactory = null;

    public PreloadResourceMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
      super(contextProviderFactory);
      this.contextProviderFactory = contextProviderFactory;
    }
    @Override
    public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
      com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false,  59546);
      if (patchProxyUntilBridge.isSupported) {
        return (StatefulBridgeMethod<?, ?>) patchProxyUntilBridge.result;
      }

      // The registry passed here is the argument, which need not be the one stored at
      // construction.
      return new PreloadResourceMethod(contextProviderFactory);
    }
    @Override
    public String getName() {
      return "preloadResource";
    }
  }
}
