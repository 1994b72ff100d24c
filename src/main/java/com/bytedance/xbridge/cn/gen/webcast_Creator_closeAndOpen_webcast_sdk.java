/*
 * Exposes a container-closing handler under the name "closeAndOpen", using the stateless adapter
 * IStatelessToXBridge rather than the stateful one. The static create method wraps a
 * ContextRegistry in the adapter. The adapter's createStatelessMethod builds a
 * CloseContainerMethod from the registry it receives. Both methods check PatchProxy.proxy first
 * and return its result when isSupported is true.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.CloseContainerMethod;
import com.bytedance.android.annie.xbridge.mix.IStatelessToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod;

public class webcast_Creator_closeAndOpen_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static BulletBridgeMethod create(ContextRegistry contextRegistry) {
        // This is a static call, so null is passed as the receiver. A supported result replaces
        // the adapter construction below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextRegistry}, null, changeQuickRedirect, true, 59499);
        if (proxy.isSupported) {
            return (BulletBridgeMethod) proxy.result;
        } else {
            return new CloseAndOpenMethod_xbridge_v3(contextRegistry);
        }
    }


    static
    class CloseAndOpenMethod_xbridge_v3 extends IStatelessToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public CloseAndOpenMethod_xbridge_v3(ContextRegistry context) {
            super(context);
            this.contextProviderFactory = context;
        }

        @Override
        public StatelessBridgeMethod<?, ?> createStatelessMethod(ContextRegistry contextProviderFactory) {
            // The cast here is to StatelessBridgeMethod, matching the stateless adapter base
            // class, not StatefulBridgeMethod.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59498);
            if (proxy.isSupported) {
                return (StatelessBridgeMethod) proxy.result;
            } else {
                // The bridge name "closeAndOpen" is served by CloseContainerMethod. The handler
                // receives the registry argument of this call.
                return new CloseContainerMethod(contextProviderFactory);
            }
        }

        @Override
        public String getName() {
            // This is the bridge name the adapter reports; it differs from the handler class name.
            return "closeAndOpen";
        }
    }

}
