/*
 * Adapts GetDeviceStatsMethod into a BulletBridgeMethod named "getDeviceStats". create wraps the
 * given ContextRegistry in the adapter, and the adapter's createStatefulMethod builds the stateful
 * method behind it. Both consult PatchProxy before running their own body.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.GetDeviceStatsMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_getDeviceStats_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
        // If the proxy does not report support, create falls through to build the adapter itself.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true, 59523);
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        return new GetDeviceStatsMethod_xbridge_v3(contextProviderFactory);
    }

    static class GetDeviceStatsMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ContextRegistry contextProviderFactory = null;

        public GetDeviceStatsMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
            // The superclass gets the registry before this class stores its own reference to it.
            super(contextProviderFactory);
            this.contextProviderFactory = contextProviderFactory;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59522);
            if (proxyResult.isSupported) {
                return (StatefulBridgeMethod) proxyResult.result;
            }
            // No registry goes to GetDeviceStatsMethod, and no instance is cached, so each call
            // yields a new object.
            return new GetDeviceStatsMethod();
        }

        @Override
        public String getName() {
            return "getDeviceStats";
        }
    }
}
