/*
 * Exposes a handler under the bridge name "close" through an IStatefulToXBridge adapter; the name
 * is served by CloseContainersByIdMethod. The static create method wraps a ContextRegistry in the
 * adapter. The adapter's createStatefulMethod builds that handler from the registry it receives.
 * PatchProxy.proxy is consulted first in both methods, and a supported result is returned
 * directly.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.CloseContainersByIdMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_close_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static BulletBridgeMethod create(ContextRegistry contextRegistry) {
        // The receiver is null because this is static. When the proxy reports support, its cast
        // result is returned and no adapter is created.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextRegistry}, null, changeQuickRedirect, true, 59503);
        if (proxy.isSupported) {
            return (BulletBridgeMethod) proxy.result;
        } else {
            return new CloseMethod_xbridge_v3(contextRegistry);
        }
    }


    static
    class CloseMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public CloseMethod_xbridge_v3(ContextRegistry context) {
            super(context);
            this.contextProviderFactory = context;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59502);
            if (proxy.isSupported) {
                return (StatefulBridgeMethod) proxy.result;
            } else {
                // The bridge name "close" maps to CloseContainersByIdMethod here, while
                // "closeAndOpen" maps to a different close handler.
                return new CloseContainersByIdMethod(contextProviderFactory);
            }
        }

        @Override
        public String getName() {
            // This is the short bridge name the adapter reports; it does not match the handler
            // class name.
            return "close";
        }
    }

}
