/*
 * Provides the bridge method whose name is the dotted string "pia.rendering.execute". The static
 * create builds a PiaRenderingExecuteMethod_xbridge_v3 adapter over the registry, and that
 * IStatefulToXBridge adapter turns each createStatefulMethod call into a new PiaRenderingMethod.
 * Both methods ask PatchProxy.proxy first, and a result flagged isSupported replaces the default
 * return.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.PiaRenderingMethod;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_pia_rendering_execute_webcast_sdk {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
    com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true,  59545);
    if (patchProxyUntilBridge.isSupported) {
      // The cast assumes the supplied result is a BulletBridgeMethod; anything else throws
      // ClassCastException.
      return (BulletBridgeMethod) patchProxyUntilBridge.result;
    }

    return new PiaRenderingExecuteMethod_xbridge_v3(contextProviderFactory);
  }





  static class PiaRenderingExecuteMethod_xbridge_v3 extends com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ContextRegistry contextProviderFactory = null;

    public PiaRenderingExecuteMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
      super(contextProviderFactory);
      this.contextProviderFactory = contextProviderFactory;
    }
    @Override
    public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
      com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false,  59544);
      if (patchProxyUntilBridge.isSupported) {
        return (StatefulBridgeMethod<?, ?>) patchProxyUntilBridge.result;
      }

      // The delegate class is PiaRenderingMethod, constructed with no arguments.
      return new PiaRenderingMethod();
    }
    @Override
    public String getName() {
      // The dots are part of the literal; nothing here splits them.
      return "pia.rendering.execute";
    }
  }
}
