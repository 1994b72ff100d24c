/*
 * Builds the bridge method named "showToast". create wraps a ContextRegistry in an
 * IStatefulToXBridge adapter, and the adapter's createStatefulMethod returns a new ShowImageMethod
 * as the stateful implementation behind that name. Each factory step first asks PatchProxy, using
 * its own class's changeQuickRedirect. Whenever the proxy result reports isSupported, it returns
 * that cast result instead.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.ShowImageMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_showToast_webcast_sdk {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static BulletBridgeMethod create(
      ContextRegistry contextRegistry) {
    PatchProxyResult result = PatchProxy.proxy(new Object[] {contextRegistry}, null, changeQuickRedirect, true, 59589);
    if (result.isSupported) {
      return (BulletBridgeMethod) result.result;
    }
    return new ShowToastMethod_xbridge_v3(contextRegistry);
  }

  static class ShowToastMethod_xbridge_v3 extends IStatefulToXBridge {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    private ContextRegistry contextProviderFactory=null;

    public ShowToastMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
      super(contextProviderFactory);
      this.contextProviderFactory=contextProviderFactory;
    }

    @Override
    public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextRegistry) {
      // Each call that falls through this check builds a new ShowImageMethod. The passed registry
      // reaches only the proxy argument array, not the method.
      PatchProxyResult result = PatchProxy.proxy(new Object[] {contextRegistry}, this, changeQuickRedirect, false, 59588);
      if (result.isSupported) {
        return (StatefulBridgeMethod<?, ?>) result.result;
      }
      return new ShowImageMethod();
    }

    @Override
    public String getName() {
      // This string is what getName reports for the adapter, whichever stateful method
      // createStatefulMethod builds.
      return "showToast";
    }
  }
}
