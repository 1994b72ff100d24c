/*
 * Exposes "pull_down_height" as a bridge method, but unlike the stateful adapters in this package
 * it extends IStatelessToXBridge and overrides createStatelessMethod. create returns the adapter,
 * and the adapter's factory method returns a SetPullDownHeightMethod built with the registry.
 * PatchProxy.proxy is checked before each default object and its result is used whenever
 * isSupported is true.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.SetPullDownHeightMethod;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod;

public class webcast_Creator_pull_down_height_webcast_sdk {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
    com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true,  59551);
    if (patchProxyUntilBridge.isSupported) {
      return (BulletBridgeMethod) patchProxyUntilBridge.result;
    }

    return new SetPullDownHeightMethod_xbridge_v3(contextProviderFactory);
  }





  static class SetPullDownHeightMethod_xbridge_v3 extends com.bytedance.android.annie.xbridge.mix.IStatelessToXBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ContextRegistry contextProviderFactory = null;

    public SetPullDownHeightMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
      super(contextProviderFactory);
      this.contextProviderFactory = contextProviderFactory;
    }
    @Override
    public StatelessBridgeMethod<?, ?> createStatelessMethod(ContextRegistry contextProviderFactory) {
      com.bytedance.hotfix.PatchProxyResult patchProxyUntilBridge = com.bytedance.hotfix.PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false,  59550);
      if (patchProxyUntilBridge.isSupported) {
        // Cast to StatelessBridgeMethod, not the stateful type used by most sibling adapters.
        return (StatelessBridgeMethod<?, ?>) patchProxyUntilBridge.result;
      }

      // The delegate receives the method's registry argument, which shadows the stored field.
      return new SetPullDownHeightMethod(contextProviderFactory);
    }
    @Override
    public String getName() {
      // An underscored, lower-case literal, unlike the camel-case names of the other adapters
      // here.
      return "pull_down_height";
    }
  }
}
