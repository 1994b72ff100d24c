/*
 * Exposes the socket-closing bridge handler as "closeSocket" through an IStatefulToXBridge
 * adapter. The static create method wraps a ContextRegistry in the adapter. The adapter's
 * createStatefulMethod builds a CloseSocketMethod from the registry it is given. Each factory step
 * first queries PatchProxy.proxy and returns that result whenever it reports isSupported.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.CloseSocketMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_closeSocket_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static BulletBridgeMethod create(ContextRegistry contextRegistry) {
        // This is a static dispatch: the receiver is null and the flag is true. A supported proxy
        // result is cast and returned instead of a new adapter.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextRegistry}, null, changeQuickRedirect, true, 59501);
        if (proxy.isSupported) {
            return (BulletBridgeMethod) proxy.result;
        } else {
            return new CloseSocketMethod_xbridge_v3(contextRegistry);
        }
    }


    static
    class CloseSocketMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public CloseSocketMethod_xbridge_v3(ContextRegistry context) {
            super(context);
            this.contextProviderFactory = context;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59500);
            if (proxy.isSupported) {
                return (StatefulBridgeMethod) proxy.result;
            } else {
                // The registry argument of this call, not a stored one, is what the new
                // CloseSocketMethod receives.
                return new CloseSocketMethod(contextProviderFactory);
            }
        }

        @Override
        public String getName() {
            // This is the bridge name the adapter reports.
            return "closeSocket";
        }
    }

}
