/*
 * Adapts LogoutMethod into a BulletBridgeMethod named "logout". create builds the adapter around a
 * ContextRegistry, and the adapter's createStatefulMethod constructs the stateful LogoutMethod
 * from a registry. Both methods check PatchProxy first and return its result when supported.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.LogoutMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_logout_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The cast below fails if a supported proxy result is not a BulletBridgeMethod.
     */
    public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true, 59537);
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        return new LogoutMethod_xbridge_v3(contextProviderFactory);
    }

    static class LogoutMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ContextRegistry contextProviderFactory = null;

        public LogoutMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
            super(contextProviderFactory);
            this.contextProviderFactory = contextProviderFactory;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59536);
            if (proxyResult.isSupported) {
                return (StatefulBridgeMethod) proxyResult.result;
            }
            // LogoutMethod is given this call's registry argument, which may differ from the
            // stored one, and no instance is reused between calls.
            return new LogoutMethod(contextProviderFactory);
        }

        @Override
        public String getName() {
            return "logout";
        }
    }
}
