/*
 * Adapts LoginMethod into a BulletBridgeMethod named "login". create wraps the given
 * ContextRegistry in the adapter, whose createStatefulMethod builds the stateful LoginMethod from
 * a registry. Before either does its own work, PatchProxy may supply the result.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.LoginMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_login_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true, 59535);
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        // Runs only when the proxy does not report support, creating one adapter per call.
        return new LoginMethod_xbridge_v3(contextProviderFactory);
    }

    static class LoginMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ContextRegistry contextProviderFactory = null;

        public LoginMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
            super(contextProviderFactory);
            this.contextProviderFactory = contextProviderFactory;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            // Passes the registry argument to the proxy in a single-element array.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59534);
            if (proxyResult.isSupported) {
                return (StatefulBridgeMethod) proxyResult.result;
            }
            // LoginMethod takes the registry argument of this call, and a new one is built each
            // time.
            return new LoginMethod(contextProviderFactory);
        }

        @Override
        public String getName() {
            return "login";
        }
    }
}
