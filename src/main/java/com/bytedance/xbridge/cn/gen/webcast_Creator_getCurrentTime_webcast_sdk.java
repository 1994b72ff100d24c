/*
 * Adapts GetCurrentTimeMethod into a BulletBridgeMethod named "getCurrentTime". create wraps a
 * ContextRegistry in the adapter, whose createStatefulMethod makes the stateful method it adapts.
 * PatchProxy is consulted first in both, and a supported proxy result replaces the method's own
 * return.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.GetCurrentTimeMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_getCurrentTime_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
        // When isSupported is true, the cast below requires the proxy result to be a
        // BulletBridgeMethod.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true, 59521);
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        return new GetCurrentTimeMethod_xbridge_v3(contextProviderFactory);
    }

    static class GetCurrentTimeMethod_xbridge_v3 extends IStatefulToXBridge {
        /**
         * A static hook that belongs to the nested class alone, separate from the outer class's
         * field of the same name.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private ContextRegistry contextProviderFactory = null;

        public GetCurrentTimeMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
            super(contextProviderFactory);
            this.contextProviderFactory = contextProviderFactory;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59520);
            if (proxyResult.isSupported) {
                return (StatefulBridgeMethod) proxyResult.result;
            }
            // Each call returns a new instance that takes no registry.
            return new GetCurrentTimeMethod();
        }

        @Override
        public String getName() {
            return "getCurrentTime";
        }
    }
}
