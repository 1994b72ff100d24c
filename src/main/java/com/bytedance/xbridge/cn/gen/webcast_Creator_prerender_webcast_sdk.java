/*
 * Makes the "prerender" bridge method available: the static create yields a
 * PrerenderMethod_xbridge_v3, an IStatefulToXBridge adapter, and its createStatefulMethod returns
 * a new PrerenderMethod. Each step first lets PatchProxy.proxy supply the object and returns it
 * when isSupported is set.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.PrerenderMethod;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_prerender_webcast_sdk {
  /**
   * Read by the PatchProxy.proxy call in create; the nested adapter declares its own field of the
   * same name.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
    com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true,  59549);
    if (patchProxyUntilBridge.isSupported) {
      return (BulletBridgeMethod) patchProxyUntilBridge.result;
    }

    return new PrerenderMethod_xbridge_v3(contextProviderFactory);
  }





  static class PrerenderMethod_xbridge_v3 extends com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ContextRegistry contextProviderFactory = null;

    public PrerenderMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
      super(contextProviderFactory);
      this.contextProviderFactory = contextProviderFactory;
    }
    @Override
    public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
      // A result without isSupported falls through to the default construction below.
      com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false,  59548);
      if (patchProxyUntilBridge.isSupported) {
        return (StatefulBridgeMethod<?, ?>) patchProxyUntilBridge.result;
      }

      // Each call makes a new instance; the registry argument is not passed to it.
      return new PrerenderMethod();
    }
    @Override
    public String getName() {
      return "prerender";
    }
  }
}
