/*
 * Builds the bridge method named "stopSpeechRecognition". create wraps a ContextRegistry in an
 * IStatefulToXBridge adapter, and the adapter's createStatefulMethod returns a new
 * StopSpeechRecognitionMethod. Both factory steps first call PatchProxy with their class's
 * changeQuickRedirect field. When the proxy result reports isSupported, it is cast and returned
 * instead of the normal object.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.asr.StopSpeechRecognitionMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_stopSpeechRecognition_webcast_sdk {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static BulletBridgeMethod create(
      ContextRegistry contextRegistry) {
    PatchProxyResult result = PatchProxy.proxy(new Object[] {contextRegistry}, null, changeQuickRedirect, true, 59593);
    if (result.isSupported) {
      return (BulletBridgeMethod) result.result;
    }
    return new StopSpeechRecognitionMethod_xbridge_v3(contextRegistry);
  }

  static class StopSpeechRecognitionMethod_xbridge_v3 extends IStatefulToXBridge {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Holds the same registry that the constructor passes to the superclass.
     */
    private ContextRegistry contextProviderFactory=null;

    public StopSpeechRecognitionMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
      super(contextProviderFactory);
      this.contextProviderFactory=contextProviderFactory;
    }

    @Override
    public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextRegistry) {
      PatchProxyResult result = PatchProxy.proxy(new Object[] {contextRegistry}, this, changeQuickRedirect, false, 59592);
      if (result.isSupported) {
        return (StatefulBridgeMethod<?, ?>) result.result;
      }
      // The stop method is built with no arguments, so no registry reaches it here. Each call the
      // proxy does not handle makes a new instance.
      return new StopSpeechRecognitionMethod();
    }

    @Override
    public String getName() {
      return "stopSpeechRecognition";
    }
  }
}
