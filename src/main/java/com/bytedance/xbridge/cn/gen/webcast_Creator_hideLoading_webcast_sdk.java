/*
 * Adapts the nested LoadingMethods.HideLoadingMethod into a BulletBridgeMethod named
 * "hideLoading". create wraps a ContextRegistry in the adapter, and the adapter's
 * createStatefulMethod builds the stateful method from a registry. Both steps return PatchProxy's
 * result instead when it reports support.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.LoadingMethods;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_hideLoading_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true, 59533);
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        // The registry given here reaches the adapter's superclass and its stored field.
        return new HideLoadingMethod_xbridge_v3(contextProviderFactory);
    }

    static class HideLoadingMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ContextRegistry contextProviderFactory = null;

        public HideLoadingMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
            super(contextProviderFactory);
            this.contextProviderFactory = contextProviderFactory;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            // With the flag false and this as the receiver, this call is the instance-method
            // counterpart of create's proxy call.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59532);
            if (proxyResult.isSupported) {
                return (StatefulBridgeMethod) proxyResult.result;
            }
            // The nested HideLoadingMethod receives the registry argument of this call, not the
            // stored field.
            return new LoadingMethods.HideLoadingMethod(contextProviderFactory);
        }

        @Override
        public String getName() {
            return "hideLoading";
        }
    }
}
