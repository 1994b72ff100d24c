/*
 * Exposes the socket-connecting bridge handler under the name "connectSocket" through an
 * IStatefulToXBridge adapter. The static create method wraps a ContextRegistry in that adapter.
 * The adapter's createStatefulMethod then builds a ConnectSocketMethod from the registry passed
 * in. Both methods first call PatchProxy.proxy and return its result instead whenever isSupported
 * is true.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.ConnectSocketMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_connectSocket_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static BulletBridgeMethod create(ContextRegistry contextRegistry) {
        // This is a static call, so the receiver is null and the static flag is true. A supported
        // result stands in for the new adapter.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextRegistry}, null, changeQuickRedirect, true, 59505);
        if (proxy.isSupported) {
            return (BulletBridgeMethod) proxy.result;
        } else {
            return new ConnectSocketMethod_xbridge_v3(contextRegistry);
        }
    }


    static
    class ConnectSocketMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public ConnectSocketMethod_xbridge_v3(ContextRegistry context) {
            super(context);
            this.contextProviderFactory = context;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            // The receiver is this and the static flag is false. A supported result is cast to
            // StatefulBridgeMethod.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59504);
            if (proxy.isSupported) {
                return (StatefulBridgeMethod) proxy.result;
            } else {
                return new ConnectSocketMethod(contextProviderFactory);
            }
        }

        @Override
        public String getName() {
            // This is the bridge name the adapter reports for this handler.
            return "connectSocket";
        }
    }

}
