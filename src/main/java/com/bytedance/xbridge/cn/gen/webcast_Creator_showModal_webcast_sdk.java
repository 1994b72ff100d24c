/*
 * Builds the bridge method named "showModal". create wraps a ContextRegistry in an adapter that
 * extends IStatefulToXBridge, and the adapter's createStatefulMethod returns a new ShowModalMethod
 * as its stateful implementation. Both factory steps first call PatchProxy with their own class's
 * changeQuickRedirect field. When that result reports isSupported, they cast and return it in
 * place of the normal object.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.ShowModalMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_showModal_webcast_sdk {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static BulletBridgeMethod create(
      ContextRegistry contextRegistry) {
    // The static entry passes a null receiver and true, while the instance call below passes this
    // and false. The argument array carries the registry in both.
    PatchProxyResult result = PatchProxy.proxy(new Object[] {contextRegistry}, null, changeQuickRedirect, true, 59587);
    if (result.isSupported) {
      return (BulletBridgeMethod) result.result;
    }
    // The registry goes to the adapter's constructor, which hands it to the superclass and also
    // keeps it in its own field.
    return new ShowModalMethod_xbridge_v3(contextRegistry);
  }

  static class ShowModalMethod_xbridge_v3 extends IStatefulToXBridge {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    private ContextRegistry contextProviderFactory=null;

    public ShowModalMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
      super(contextProviderFactory);
      this.contextProviderFactory=contextProviderFactory;
    }

    @Override
    public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextRegistry) {
      PatchProxyResult result = PatchProxy.proxy(new Object[] {contextRegistry}, this, changeQuickRedirect, false, 59586);
      if (result.isSupported) {
        return (StatefulBridgeMethod<?, ?>) result.result;
      }
      return new ShowModalMethod();
    }

    @Override
    public String getName() {
      return "showModal";
    }
  }
}
